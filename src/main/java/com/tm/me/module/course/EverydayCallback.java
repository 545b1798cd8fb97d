/*
 * Casts a raw response to `HEveryDay` and passes it to the caller's callback. The `onFail` body is
 * empty, so a failed request reaches no one.
 */
package com.tm.me.module.course;

import com.tm.me.request.HEveryDay;
import com.tm.ml.net.RequestCallback;

class EverydayCallback implements RequestCallback {
	private final RequestCallback callback;

	EverydayCallback(CourseRequester courseRequester, RequestCallback callback) {
		this.callback = callback;
	}

	public void onDayLoaded(HEveryDay day) {
		callback.onSuccess(day);
	}

	@Override
	public void onSuccess(Object response) {
		// A response that is not an `HEveryDay` throws a `ClassCastException` here.
		onDayLoaded((HEveryDay) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
