/*
 * Holds an int code and an optional payload. There are no setters, and the one-argument
 * constructor leaves payload null.
 */
package com.tm.me.module.registration;

import com.tm.me.base.BaseBean;

public class CodedPayload extends BaseBean {
	private int		code	= 0;
	private Object	payload;

	public CodedPayload(int code) {
		this.code = code;
	}

	public CodedPayload(int code, Object payload) {
		this(code);
		this.payload = payload;
	}

	public int getCode() {
		return code;
	}

	public Object getPayload() {
		return payload;
	}
}
