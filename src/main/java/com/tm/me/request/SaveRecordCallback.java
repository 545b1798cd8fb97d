/*
 * Hands failure code and message, and success data, unchanged to the wrapped callback. A null
 * callback throws on either event.
 */
package com.tm.me.request;

import com.tm.ml.net.RequestCallback;

class SaveRecordCallback implements RequestCallback<Object> {
	final SaveRecordApi				api;
	private final RequestCallback	callback;

	SaveRecordCallback(SaveRecordApi api, RequestCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onFail(int code, String msg) {
		callback.onFail(code, msg);
	}

	@Override
	public void onSuccess(Object data) {
		callback.onSuccess(data);
	}
}
