/*
 * Ends the registration resend countdown on the UI thread: restores the button label, re-enables
 * the button and puts back its enabled background through ValidateController's view.
 */
package com.tm.me.module.registration;

import android.annotation.SuppressLint;

import com.tm.me.R;

class ResetSendButtonTask implements Runnable {
	final CountdownTickTask tick;

	ResetSendButtonTask(CountdownTickTask tick) {
		this.tick = tick;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		tick.handler.controller.view.setSendCodeText("再次获取验证码");
		tick.handler.controller.view.getSendCodeButton().setEnabled(true);
		tick.handler.controller.view.getSendCodeButton().setBackgroundResource(R.drawable.send_code_btn_enabled);
	}
}
