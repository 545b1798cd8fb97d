/*
 * Event bean carrying one message string, set by the constructor and then only read.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;

public class MessageEvent extends BaseBean {
	private String message;

	public MessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
