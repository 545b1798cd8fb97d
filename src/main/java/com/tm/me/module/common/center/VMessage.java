package com.tm.me.module.common.center;

import java.io.Serializable;

/**
 * One server message. Serializable so the list can travel in the notification's Intent. type is
 * the server's message id; the second set of getters (getMesgId, getDetailUrl, getImgUrl,
 * getSummary, getTime) reads the same fields under the names dao Message uses.
 */
public class VMessage implements Serializable {

	private int type;
	private String title;
	private String imageUrl;
	private String content;
	private long timestamp;
	private String link;
	private int readCount;
	private boolean read;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getMesgId() {
		return type;
	}

	public String getDetailUrl() {
		return link;
	}

	public String getImgUrl() {
		return imageUrl;
	}

	public String getSummary() {
		return content;
	}

	public long getTime() {
		return timestamp;
	}

}
