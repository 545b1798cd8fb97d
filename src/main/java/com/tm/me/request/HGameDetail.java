/*
 * A data holder for one game's details. It keeps free-text strings, two image strings (icon, pic)
 * and int fields for id, grade, kind and is_elective. Every getter returns the field as stored,
 * and every setter overwrites it without checks.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HGameDetail extends BaseEntity {
	
	/**
	 * String fields default to null and int fields to 0 until their setters run.
	 */
	private String content;
	private int grade;
	private String icon;
	private int id;
	/**
	 * A plain int with no range check. Any value passed to setIs_elective is kept.
	 */
	private int is_elective;
	private int kind;
	private String name;
	private String pic;
	private String preparation;
	private String suggestion;
	private String summary;
	
	public String getContent() {
		return this.content;
	}
	
	public int getGrade() {
		return this.grade;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public int getId() {
		return this.id;
	}
	
	public int getIs_elective() {
		return this.is_elective;
	}
	
	public int getKind() {
		return this.kind;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getPic() {
		return this.pic;
	}
	
	public String getPreparation() {
		return this.preparation;
	}
	
	public String getSuggestion() {
		return this.suggestion;
	}
	
	public String getSummary() {
		return this.summary;
	}
	
	/**
	 * Null is accepted and stored, so getters may return null for any string field.
	 */
	public void setContent(String arg) {
		this.content = arg;
	}
	
	public void setGrade(int arg) {
		this.grade = arg;
	}
	
	public void setIcon(String arg) {
		this.icon = arg;
	}
	
	public void setId(int arg) {
		this.id = arg;
	}
	
	public void setIs_elective(int arg) {
		this.is_elective = arg;
	}
	
	public void setKind(int arg) {
		this.kind = arg;
	}
	
	public void setName(String arg) {
		this.name = arg;
	}
	
	public void setPic(String arg) {
		this.pic = arg;
	}
	
	public void setPreparation(String arg) {
		this.preparation = arg;
	}
	
	public void setSuggestion(String arg) {
		this.suggestion = arg;
	}
	
	public void setSummary(String arg) {
		this.summary = arg;
	}
}
