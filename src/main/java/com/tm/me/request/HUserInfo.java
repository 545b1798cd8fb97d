/*
 * Plain data entity for a user: numeric id, name, birthday held as a long and a male flag; the id
 * has only a setter, the other three can also be read.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HUserInfo extends BaseEntity {

	private long user_id;
	private String name;
	private long birthday;
	private boolean male;

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public boolean isMale() {
		return male;
	}

	public void setMale(boolean male) {
		this.male = male;
	}

}
