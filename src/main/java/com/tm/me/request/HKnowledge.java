/*
 * Plain data entity for one knowledge item: numeric category, type and id, text fields for title,
 * summary, content and url, and two nested lists of comics and keywords, each field with a getter
 * and a setter.
 */
package com.tm.me.request;

import java.util.List;

import com.tm.ml.net.BaseEntity;

public class HKnowledge extends BaseEntity {

	private int category;
	/**
	 * getComics returns this same list object, so changes made through it show in the entity; it
	 * stays null unless set.
	 */
	private List<HKnowledgeComics> comics;
	private String content;
	private int id;
	/**
	 * Each keyword entry is an HKnowledgeKeyWord, a pair of id and word.
	 */
	private List<HKnowledgeKeyWord> keywords;
	private String summary;
	private String title;
	private int type;
	private String url;

	public int getCategory() {
		return this.category;
	}

	public List<HKnowledgeComics> getComics() {
		return this.comics;
	}

	public String getContent() {
		return this.content;
	}

	public int getId() {
		return this.id;
	}

	public List<HKnowledgeKeyWord> getKeywords() {
		return this.keywords;
	}

	public String getSummary() {
		return this.summary;
	}

	public String getTitle() {
		return this.title;
	}

	public int getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public void setCategory(int arg) {
		this.category = arg;
	}

	public void setComics(List<HKnowledgeComics> arg) {
		this.comics = arg;
	}

	public void setContent(String arg) {
		this.content = arg;
	}

	public void setId(int arg) {
		this.id = arg;
	}

	public void setSummary(String arg) {
		this.summary = arg;
	}

	public void setTitle(String arg) {
		this.title = arg;
	}

	public void setType(int arg) {
		this.type = arg;
	}

	public void setUrl(String arg) {
		this.url = arg;
	}
}
