/*
 * Event bean pairing an integer code with an optional payload.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;

public class ValueEvent extends BaseBean {
	public static Integer lastValue = null;
	private int code = 0;
	private Object payload;

	public ValueEvent(int code) {
		// Each construction, including through the two-argument constructor, overwrites the static
		// lastValue, so it holds the code of the newest ValueEvent.
		ValueEvent.lastValue = code;
		this.code = code;
	}

	public ValueEvent(int code, Object payload) {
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
