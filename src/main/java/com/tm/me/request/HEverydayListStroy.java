/*
 * Plain data entity for one entry of a story list, holding just a numeric id and a title, both
 * readable and writable.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HEverydayListStroy extends BaseEntity {

	private int id;
	private String title;

	public int getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setTitle(String arg) {
		this.title = arg;
	}
}
