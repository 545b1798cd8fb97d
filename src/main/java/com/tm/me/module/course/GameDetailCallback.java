/*
 * Casts a raw response to a list of `HGameDetail` and passes it on only when it is not null.
 * Failures go nowhere because `onFail` is empty.
 */
package com.tm.me.module.course;

import com.tm.me.request.HGameDetail;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class GameDetailCallback implements RequestCallback {
	private final RequestCallback callback;

	GameDetailCallback(CourseRequester courseRequester, RequestCallback callback) {
		this.callback = callback;
	}

	public void onDetailsLoaded(List<HGameDetail> details) {
		// With a null list the caller's callback is never called.
		if (details != null) {
			callback.onSuccess(details);
		}
	}

	@Override
	public void onSuccess(Object response) {
		onDetailsLoaded((List<HGameDetail>) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
