/*
 * Data holder for one lesson row: a level, a title, a subtitle and a selected flag, which
 * LessonItemAdapter reads to pick the row's icon, colours and text.
 */
package com.tm.me.module.course;

public class LessonItem {
	
	private int level;
	private String title;
	private String subtitle;
	private boolean selected;
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public int getLevel() {
		return this.level;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return this.title;
	}
	
	public String getSubtitle() {
		return this.subtitle;
	}

}
