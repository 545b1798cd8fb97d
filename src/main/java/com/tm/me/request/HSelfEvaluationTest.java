package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

/**
 * One question of a parent survey (assets data/2.txt, 3.txt, 6.txt): the question and a short note shown under it.
 */
public class HSelfEvaluationTest extends BaseEntity {
	private String title;
	private String content;

	public String getTitle() {
		return this.title;
	}

	public String getContent() {
		return this.content;
	}

	public void setTitle(String arg) {
		this.title = arg;
	}

	public void setContent(String arg) {
		this.content = arg;
	}

}
