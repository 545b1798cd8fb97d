/*
 * A bean for one comic entry tied to knowledgeId. It has a dialog string plus int id, sequence and
 * type, each set and read without checks.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HKnowledgeComics extends BaseEntity {

	private String dialog;
	private int id;
	private int knowledgeId;
	/**
	 * Ordering and type values are plain ints that default to 0. Nothing here sorts or validates
	 * them.
	 */
	private int sequence;
	private int type;

	public String getDialog() {
		return this.dialog;
	}

	public int getId() {
		return this.id;
	}

	public int getKnowledgeId() {
		return this.knowledgeId;
	}

	public int getSequence() {
		return this.sequence;
	}

	public int getType() {
		return this.type;
	}

	public void setDialog(String arg) {
		this.dialog = arg;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setKnowledgeId(int arg) {
		this.knowledgeId = arg;
	}

	public void setSequence(int arg) {
		this.sequence = arg;
	}

	public void setType(int arg) {
		this.type = arg;
	}
}
