/*
 * LitePal entity for a user stored on the device; it is also Serializable, so it can be passed in
 * an Intent extra.
 */
package com.tm.me.dao;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 本地用户
 */
public class Users extends DataSupport implements Serializable {

	/**
	 * UsersDao uses userId as the user's identity, both for lookups and for duplicate checks.
	 */
	private long userId;
	private String userName;
	/** 1为男，0为女 */
	private int sex;
	private long userbirthday;
	private int level;

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getSex() {
		return sex;
	}

	public long getUserbirthday() {
		return userbirthday;
	}

	public int getLevel() {
		return level;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserbirthday(long userbirthday) {
		this.userbirthday = userbirthday;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
