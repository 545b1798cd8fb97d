package com.tm.me.module.registration;

/**
 * One tick of the countdown. At zero, or at the default once the count thread has reset it, the
 * button is restored and the loop ends; otherwise the label is refreshed and the next message is sent.
 */
class CountdownTickTask implements Runnable {
	final CountdownHandler handler;

	CountdownTickTask(CountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (ValidateController.countdownSeconds == 0 || ValidateController.countdownSeconds == ValidateController.defaultCountdown) {
			handler.controller.runOnUiThread(new ResetSendButtonTask(this));
		} else {
			handler.controller.runOnUiThread(new UpdateCountdownTextTask(this));
			// Without this message no further tick is scheduled and the label stops changing.
			handler.controller.handler.sendEmptyMessage(0);
		}
	}
}
