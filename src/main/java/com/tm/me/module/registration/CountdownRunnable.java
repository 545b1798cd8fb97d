/*
 * Background loop that lowers ValidateController's shared static countdown once a second, which
 * the tick tasks read to update the resend button.
 */
package com.tm.me.module.registration;

class CountdownRunnable implements Runnable {
	final ValidateController controller;

	CountdownRunnable(ValidateController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Counts down once per second, then restores the default value
		try {
			while (true) {
				// A negative count ends the thread without restoring the default.
				if (ValidateController.countdownSeconds < 0)
					return;
				if (ValidateController.countdownSeconds == 0) {
					ValidateController.countdownSeconds = ValidateController.defaultCountdown;
					return;
				}
				--ValidateController.countdownSeconds;
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
