/*
 * A bean for one parent test question: an ability id, its own id, the question text and a week
 * sequence number. Values are stored as given.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HPlansParentTests extends BaseEntity {
	private int abilityID;
	private int id;
	private String question;
	/**
	 * The getter and setter names carry this same spelling, so callers must match it.
	 */
	private int weekSequesece;

	public int getAbilityID() {
		return this.abilityID;
	}

	public int getId() {
		return this.id;
	}

	public String getQuestion() {
		return this.question;
	}

	public int getWeekSequesece() {
		return this.weekSequesece;
	}

	public void setAbilityID(int arg) {
		this.abilityID = arg;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setQuestion(String arg) {
		this.question = arg;
	}

	public void setWeekSequesece(int arg) {
		this.weekSequesece = arg;
	}

}
