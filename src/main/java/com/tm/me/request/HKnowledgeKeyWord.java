/*
 * Plain data entity for one keyword: a numeric id and its word text, both readable and writable.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HKnowledgeKeyWord extends BaseEntity {

	private int id;
	private String word;

	public int getId() {
		return this.id;
	}

	public String getWord() {
		return this.word;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setWord(String arg) {
		this.word = arg;
	}
}
