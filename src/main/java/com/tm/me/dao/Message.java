/*
 * Persisted message for a user: title, summary, image and detail URLs, a message id, a time value
 * and a read flag. It has only plain accessors, and userId ties each stored message to its user.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * Message
 */
public class Message extends DataSupport {

	private String detailUrl;
	private String imgUrl;
	private int mesgId;
	private String summary;
	private long time;
	private String title;
	/**
	 * The boolean field isRead has accessors isRead() and setRead(), which is the JavaBean naming
	 * for a property called read.
	 */
	private boolean isRead;

	private long userId;

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getMesgId() {
		return mesgId;
	}

	public String getSummary() {
		return summary;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isRead() {
		return isRead;
	}

	public long getUserId() {
		return userId;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMesgId(int mesgId) {
		this.mesgId = mesgId;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
