/*
 * A row bean for a property table. It has ability, grade and id fields plus age and score
 * start/end pairs and comment and recommend strings. Each value is set and read as given.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HPropertyTable extends BaseEntity {
	private int ability;
	/**
	 * Nothing checks that age_start ≤ age_end or that score_start ≤ score_end. Any pair of ints is
	 * kept.
	 */
	private int age_end;
	private int age_start;
	private String comment;
	private int grade;
	private int id;
	private int property_id;
	private String recommend;
	private int score_end;
	private int score_start;

	public int getAbility() {
		return this.ability;
	}

	public int getAge_end() {
		return this.age_end;
	}

	public int getAge_start() {
		return this.age_start;
	}

	public String getComment() {
		return this.comment;
	}

	public int getGrade() {
		return this.grade;
	}

	public int getId() {
		return this.id;
	}

	public int getProperty_id() {
		return this.property_id;
	}

	public String getRecommend() {
		return this.recommend;
	}

	public int getScore_end() {
		return this.score_end;
	}

	public int getScore_start() {
		return this.score_start;
	}

	public void setAbility(int arg) {
		this.ability = arg;
	}

	public void setAge_end(int arg) {
		this.age_end = arg;
	}

	public void setAge_start(int arg) {
		this.age_start = arg;
	}

	public void setComment(String arg) {
		this.comment = arg;
	}

	public void setGrade(int arg) {
		this.grade = arg;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setProperty_id(int arg) {
		this.property_id = arg;
	}

	public void setRecommend(String arg) {
		this.recommend = arg;
	}

	public void setScore_end(int arg) {
		this.score_end = arg;
	}

	public void setScore_start(int arg) {
		this.score_start = arg;
	}

}
