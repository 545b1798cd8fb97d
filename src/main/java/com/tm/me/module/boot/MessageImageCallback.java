/*
 * Middle step of message loading. A non-null list from loadAllMessages goes to downloadImages,
 * whose result reaches the outer callback through ForwardingResultCallback. A null list goes
 * straight to the outer callback and skips the downloads.
 */
package com.tm.me.module.boot;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;

import java.util.List;

class MessageImageCallback implements ResultCallback<List<VMessage>> {
	final StartupModel model;
	private final ResultCallback callback;

	MessageImageCallback(StartupModel model, ResultCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	public void onResult(List<VMessage> vMessages) {
		if (vMessages != null) {
			this.model.downloadImages(vMessages, new ForwardingResultCallback(this.model, callback));
		} else {
			this.callback.onResult(vMessages);
		}
	}
}
