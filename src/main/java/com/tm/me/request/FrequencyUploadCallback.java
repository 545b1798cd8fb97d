/*
 * Forwards failures (code and message) and success data unchanged to the wrapped callback. A null
 * callback makes either event throw.
 */
package com.tm.me.request;

import com.tm.ml.net.RequestCallback;

class FrequencyUploadCallback implements RequestCallback<Object> {
	final FrequencyUploadApi		api;
	private final RequestCallback	callback;

	FrequencyUploadCallback(FrequencyUploadApi api, RequestCallback callback) {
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
