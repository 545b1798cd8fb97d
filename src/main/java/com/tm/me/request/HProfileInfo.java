/*
 * A profile bean with avatar string, long birthday, child id, name, boolean sex and owning user
 * id. Its setters store values unchecked.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HProfileInfo extends BaseEntity {

	private String avata;
	private long birthday;
	/**
	 * This field is reached through getChildId and setChildId, not through getId/setId.
	 */
	private long id;
	private String name;
	/**
	 * isMan returns this value directly, so setSex(true) makes isMan() true.
	 */
	private boolean sex;
	private long userId;
	
	public String getAvata() {
		return avata;
	}
	public void setAvata(String avata) {
		this.avata = avata;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public long getBirthday() {
		return this.birthday;
	}

	public void setChildId(long id) {
		this.id = id;
	}

	public long getChildId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMan() {
		return this.sex;
	}

	public void setSex(boolean arg) {
		this.sex = arg;
	}

	public long getUserid() {
		return this.userId;
	}

	public void setUserid(long arg) {
		this.userId = arg;
	}

}
