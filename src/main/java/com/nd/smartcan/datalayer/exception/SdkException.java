package com.nd.smartcan.datalayer.exception;

/**
 * A data layer error with a code; 21 means the cache proxy request failed.
 */
public class SdkException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mCode;

	public SdkException(int code, String msg) {
		super(msg);
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}
}
