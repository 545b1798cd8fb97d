/*
 * Labels the button with the remaining registration seconds; for example, a count of 42 shows
 * "(42s)".
 */
package com.tm.me.module.registration;

class UpdateCountdownTextTask implements Runnable {
	final CountdownTickTask tick;

	UpdateCountdownTextTask(CountdownTickTask tick) {
		this.tick = tick;
	}

	@Override
	public void run() {
		tick.handler.controller.view.setSendCodeText("再次获取验证码(" + ValidateController.countdownSeconds + "s)");
	}
}
