/*
 * Casts a raw response to a list of `HEverydayStory` and passes it to the caller's callback.
 * Failures are dropped by the empty `onFail`.
 */
package com.tm.me.module.course;

import com.tm.me.request.HEverydayStory;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class EverydayStoryCallback implements RequestCallback {
	private final RequestCallback callback;

	EverydayStoryCallback(CourseRequester courseRequester, RequestCallback callback) {
		this.callback = callback;
	}

	public void onStoriesLoaded(List<HEverydayStory> stories) {
		// A null list is dropped silently, so the caller's callback is not called at all.
		if (stories != null) {
			callback.onSuccess(stories);
		}
	}

	@Override
	public void onSuccess(Object response) {
		onStoriesLoaded((List<HEverydayStory>) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
