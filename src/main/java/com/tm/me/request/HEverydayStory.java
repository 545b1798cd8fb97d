/*
 * Plain data entity for one story: a numeric id, a title and the text content, all set through
 * setters, with title and content read back through getters.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HEverydayStory extends BaseEntity {

	private int id;
	private String title;
	private String content;

	public String getTitle() {
		return this.title;
	}

	public String getContent() {
		return this.content;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setTitle(String arg) {
		this.title = arg;
	}

	public void setContent(String arg) {
		this.content = arg;
	}
}
