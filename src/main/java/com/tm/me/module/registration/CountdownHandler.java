/*
 * Drives the registration countdown on the main thread: each message schedules one
 * CountdownTickTask on the controller's handler one second later.
 */
package com.tm.me.module.registration;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final ValidateController controller;

	CountdownHandler(ValidateController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		controller.handler.postDelayed(new CountdownTickTask(this), 1000);
	}
}
