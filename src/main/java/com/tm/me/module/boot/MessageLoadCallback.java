/*
 * Last callback of message loading; it may be called off the UI thread, so it posts a
 * MessageDisplayRunnable through the controller's runOnUiThread.
 */
package com.tm.me.module.boot;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;

import java.util.List;

class MessageLoadCallback implements ResultCallback<List<VMessage>> {
	final MessageLoadThread thread;

	MessageLoadCallback(MessageLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void onResult(List<VMessage> vMessages) {
		thread.controller.runOnUiThread(new MessageDisplayRunnable(this, vMessages));
	}
}
