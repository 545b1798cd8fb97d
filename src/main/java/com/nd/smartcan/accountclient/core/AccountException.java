package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.Status;

/**
 * An account server error: the HTTP status and the server's error code.
 */
public class AccountException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Code mCode;

	public AccountException(Status status, Code code) {
		super((status == null ? "" : status.getCode() + " " + status.getDescription()) + " " + code);
		mCode = code;
	}

	public Code getCode() {
		return mCode;
	}
}
