/*
 * Persisted rating row: for an ability and a property_id, an age range and a score range are
 * paired with a grade, a comment and a recommendation text. The class holds data only, with plain
 * accessors.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * Property
 */
public class Property extends DataSupport {

	private long id;

	/**
	 * The field is spelled abliity, and its accessors use the same spelling. LitePal names columns
	 * after fields, so renaming the field changes the stored column.
	 */
	private int abliity;
	/** 起始年龄 */
	private int age_start;
	/** 评语 */
	private String comment;
	/** 等级 */
	private int grade;
	/** property_id */
	private int property_id;
	/**
	 * Upper end of the score range that starts at score_start. age_start and age_end form the
	 * matching age range.
	 */
	private int score_end;
	private String recommend;
	private int score_start;
	private int age_end;

	public int getAbliity() {
		return abliity;
	}

	public int getAge_end() {
		return age_end;
	}

	public int getAge_start() {
		return age_start;
	}

	public String getComment() {
		return comment;
	}

	public int getGrade() {
		return grade;
	}

	public long getId() {
		return id;
	}

	public int getProperty_id() {
		return property_id;
	}

	public String getRecommend() {
		return recommend;
	}

	public int getScore_end() {
		return score_end;
	}

	public int getScore_start() {
		return score_start;
	}

	public void setAbliity(int abliity) {
		this.abliity = abliity;
	}

	public void setAge_end(int age_end) {
		this.age_end = age_end;
	}

	public void setAge_start(int age_start) {
		this.age_start = age_start;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setProperty_id(int property_id) {
		this.property_id = property_id;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setScore_end(int score_end) {
		this.score_end = score_end;
	}

	public void setScore_start(int score_start) {
		this.score_start = score_start;
	}

}
