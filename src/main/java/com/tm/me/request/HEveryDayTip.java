/*
 * Holds one daily tip as a plain data entity: a numeric id and five text fields (title, content,
 * summary, suggestion, purpose), each with its own setter, while title, summary, suggestion and
 * purpose can also be read back through getters.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HEveryDayTip extends BaseEntity {

	private int id;
	private String title;
	private String content;
	private String summary;
	private String suggestion;
	private String purpose;

	public String getTitle() {
		return this.title;
	}

	public String getSummary() {
		return this.summary;
	}

	public String getSuggestion() {
		return this.suggestion;
	}

	public String getPurpose() {
		return this.purpose;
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

	public void setSummary(String arg) {
		this.summary = arg;
	}

	public void setSuggestion(String arg) {
		this.suggestion = arg;
	}

	public void setPurpose(String arg) {
		this.purpose = arg;
	}
}
