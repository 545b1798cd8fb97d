/*
 * Handler for the step-two resend countdown: each message schedules a ResendTickTask one second
 * later on the controller's handler.
 */
package com.tm.me.module.registration;

import android.os.Handler;
import android.os.Message;

class ResendCountdownHandler extends Handler {
	final FindPwdStepTwoController controller;

	ResendCountdownHandler(FindPwdStepTwoController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		controller.handler.postDelayed(new ResendTickTask(this), 1000);
	}
}
