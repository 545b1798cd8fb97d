/*
 * Starts message loading off the caller's thread, with a MessageLoadCallback that leads back to
 * this thread's controller.
 */
package com.tm.me.module.boot;

class MessageLoadThread extends Thread {
	final StartupController controller;

	MessageLoadThread(StartupController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.model.loadMessages(new MessageLoadCallback(this));
	}
}
