/*
 * Runs on the UI thread and passes the messages, or null after a failure, to the startup view's
 * notifyNewMessages, reaching the controller through the callback's thread.
 */
package com.tm.me.module.boot;

import java.util.List;

class MessageDisplayRunnable implements Runnable {
	final MessageLoadCallback callback;
    private final List messages;

	MessageDisplayRunnable(MessageLoadCallback callback, List messages) {
		this.callback = callback;
        this.messages = messages;
	}

	@Override
	public void run() {
		callback.thread.controller.view.notifyNewMessages(messages);
	}
}
