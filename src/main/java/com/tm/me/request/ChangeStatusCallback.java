/*
 * Adapts the raw response of a message status change: failures are logged and forwarded unchanged,
 * and any success reaches the wrapped callback as true, whatever the response body holds.
 */
package com.tm.me.request;

import com.tm.me.crash.AppLog;
import com.tm.ml.net.RequestCallback;

class ChangeStatusCallback implements RequestCallback<Object> {
	final MessageRequest request;
	private final RequestCallback callback;

	ChangeStatusCallback(MessageRequest request, RequestCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void onFail(int errorCode, String error) {
		AppLog.e("%s", "code:" + errorCode + ",message:" + error);
		callback.onFail(errorCode, error);
	}

	@Override
	public void onSuccess(Object result) {
		callback.onSuccess(true);
	}
}
