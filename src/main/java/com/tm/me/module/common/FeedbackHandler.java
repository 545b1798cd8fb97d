/*
 * Handles the upload's HTTP status, or -1 on failure, taken from msg.what. It clears
 * progressDialog, which makes a later timeout do nothing, shows success only for 200, and ends the
 * screen once that tip is dismissed.
 */
package com.tm.me.module.common;

import android.os.Handler;
import android.os.Message;

import com.tm.me.crash.AppLog;
import com.tm.me.widget.LoadingDialog;

class FeedbackHandler extends Handler {

	final FeedbackFragment feedback;

	FeedbackHandler(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (feedback.progressDialog != null) {
				feedback.progressDialog.dismiss();
				feedback.progressDialog.cancel();
				feedback.progressDialog = null;
			}
			LoadingDialog.getInstance().dismiss();
		} catch (Exception e) {
			AppLog.e("%s", e.getMessage());
		}

		feedback.showTip("提示", msg.what == 200 ? "提交成功" : "提交失败");
		feedback.popup.setOnDismissListener(new FeedbackDismissListener(this));
	}

}
