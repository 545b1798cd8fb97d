package com.nd.smartcan.frame.exception;

/**
 * A DAO failure with a code. Unchecked: callers catch it around calls that declare nothing.
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static final int CLIENT_RESOURCE_EXCEPTION = 1;

	public DaoException(int code, String msg) {
		super("code=" + code + (msg == null || msg.isEmpty() ? "" : ", " + msg));
	}
}
