package com.tm.me.module.growth;

import java.util.List;

/**
 * Plain holder for one growth record in a list; expanded tracks whether its row is open, and note
 * is the advice text in HTML, with "@1@" where an indent goes.
 */
public class GrowthRecord {
	private String summary;
	private String advice;
	
	private String title;
	
	private String note;
	private int score;
	private int rank;
	private List<ResultItem> properties;
	private boolean expanded;
	
	public int getScore() {
		return rank;
	}
	public void setScore(int score) {
		this.rank = score;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public void setProperties(List<ResultItem> properties) {
		this.properties = properties;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public String getAdvice() {
		return advice;
	}
	public void setRank(int rank) {
		this.score = rank;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public int getRank() {
		return score;
	}
	public String getTitle() {
		return title;
	}
	public List<ResultItem> getProperties() {
		return properties;
	}
	public String getNote() {
		return note;
	}
}
