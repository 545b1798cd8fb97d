/*
 * LitePal-persisted row giving one standard score value for an age range id and ability id pair;
 * only type and value can be read back.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 能力标准分：age为范围id，type为能力id
 */
public class StandardScore extends DataSupport {

	private int age;
	private int type;
	private int value;

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
