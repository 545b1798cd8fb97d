package com.tm.me.module.registration;

/**
 * One resend tick. At zero, or at the default once the count thread has reset it, the button is
 * restored; otherwise the label updates and the next message keeps the loop running.
 */
class ResendTickTask implements Runnable {
	final ResendCountdownHandler handler;

	ResendTickTask(ResendCountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (FindPwdStepTwoController.countdownSeconds == 0 || FindPwdStepTwoController.countdownSeconds == FindPwdStepTwoController.defaultCountdown) {
			handler.controller.runOnUiThread(new ResetResendButtonTask(this));
		} else {
			handler.controller.runOnUiThread(new UpdateResendTextTask(this));
			handler.controller.handler.sendEmptyMessage(0);
		}
	}
}
