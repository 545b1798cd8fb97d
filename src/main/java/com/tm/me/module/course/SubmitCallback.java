/*
 * Forwards a successful progress submission's response unchanged to the caller's callback. The
 * `onFail` body is empty, so failures reach no one.
 */
package com.tm.me.module.course;

import com.tm.ml.net.RequestCallback;

class SubmitCallback implements RequestCallback<Object> {
	private final RequestCallback callback;

	SubmitCallback(CourseRequester courseRequester, RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object response) {
		callback.onSuccess(response);
	}

	@Override
	public void onFail(int invokeBase, String string) {
	}
}
