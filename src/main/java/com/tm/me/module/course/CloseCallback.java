/*
 * Request callback that closes the given controller whether the request fails or succeeds; only
 * the success path writes a log line first.
 */
package com.tm.me.module.course;

import com.tm.me.crash.AppLog;
import com.tm.ml.net.RequestCallback;

class CloseCallback implements RequestCallback<Object> {
	
	final CourseActivityItemController controller;

	CloseCallback(CourseActivityItemController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onFail(int error, String message) {
		this.controller.close();
	}

	@Override
	public void onSuccess(Object result) {
		AppLog.i("%s", "close()");
		this.controller.close();
	}

}
