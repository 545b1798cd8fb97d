/*
 * Carries an integer code, 0 unless given, and an optional data object that stays null unless
 * passed; neither has a setter.
 */
package com.tm.me.module.common.center;

import com.tm.me.base.BaseBean;

public class ActionEvent extends BaseBean {
	
	private int code = 0x0;
	
	private Object data;
	
	public ActionEvent(int code) {
		this.code = code;
	}
	
	public ActionEvent(int code, Object data) {
		this(code);
		this.data = data;
	}

	public int getCode() {
		return code;
	}
	
	public Object getData() {
		return data;
	}

}
