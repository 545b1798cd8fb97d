/*
 * Persisted, Serializable child profile that belongs to a user: name, sex, birthday, avatar and
 * photo path, linked by childId and userId. It has only plain accessors, and Serializable lets an
 * instance be passed whole where Java serialization is used.
 */
package com.tm.me.dao;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Profile
 */
public class Profile extends DataSupport implements Serializable {

	private String avata;
	private long birthday;
	private long childId;
	/**
	 * The boolean field isMale has accessors isMale() and setMale(), which is the JavaBean naming
	 * for a property called male.
	 */
	private boolean isMale;
	private String name;
	private String urlPhotoPath;

	private long userId;

	public String getAvata() {
		return avata;
	}

	public long getBirthday() {
		return birthday;
	}

	public long getChildId() {
		return childId;
	}

	public String getName() {
		return name;
	}

	public String getUrlPhotoPath() {
		return urlPhotoPath;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isMale() {
		return isMale;
	}

	public void setAvata(String avata) {
		this.avata = avata;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public void setMale(boolean isMale) {
		this.isMale = isMale;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrlPhotoPath(String urlPhotoPath) {
		this.urlPhotoPath = urlPhotoPath;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
