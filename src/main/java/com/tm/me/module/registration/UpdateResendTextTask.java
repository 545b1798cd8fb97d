/*
 * Labels the button with the remaining step-two seconds; for example, a count of 42 shows "(42s)".
 */
package com.tm.me.module.registration;

class UpdateResendTextTask implements Runnable {
	final ResendTickTask tick;

	UpdateResendTextTask(ResendTickTask tick) {
		this.tick = tick;
	}

	@Override
	public void run() {
		tick.handler.controller.view.setSendCodeText("再次获取验证码(" + FindPwdStepTwoController.countdownSeconds + "s)");
	}
}
