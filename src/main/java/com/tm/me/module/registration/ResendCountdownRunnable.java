/*
 * Background loop that lowers FindPwdStepTwoController's shared static countdown, which the resend
 * tick tasks read.
 */
package com.tm.me.module.registration;

class ResendCountdownRunnable implements Runnable {
	final FindPwdStepTwoController controller;

	ResendCountdownRunnable(FindPwdStepTwoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Counts down once per second; on reaching zero restores the default value
		try {
			// A count of zero or less at the start skips the loop and leaves the value as it is;
			// from 2 the steps are 1, sleep, 0, sleep, then the default.
			while (FindPwdStepTwoController.countdownSeconds > 0) {
				--FindPwdStepTwoController.countdownSeconds;
				Thread.sleep(1000);
				if (FindPwdStepTwoController.countdownSeconds == 0) {
					FindPwdStepTwoController.countdownSeconds = FindPwdStepTwoController.defaultCountdown;
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
