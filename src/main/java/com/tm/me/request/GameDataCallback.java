/*
 * Passes failure code and message, and success data, straight through to the wrapped callback. A
 * null callback throws on either event.
 */
package com.tm.me.request;

import com.tm.ml.net.RequestCallback;

class GameDataCallback implements RequestCallback<Object> {
	final GameDataApi				api;
	private final RequestCallback	callback;

	GameDataCallback(GameDataApi api, RequestCallback callback) {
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
