/*
 * Reports a submission timeout only while progressDialog is still set: it closes both dialogs and
 * shows a failure tip, and any exception from that is logged rather than thrown.
 */
package com.tm.me.module.common;

import com.tm.me.crash.AppLog;
import com.tm.me.widget.LoadingDialog;

class SubmitTimeoutRunnable implements Runnable {
	
	final FeedbackFragment feedback;

	SubmitTimeoutRunnable(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		// The answer came first: nothing is waiting any more.
		if (feedback.progressDialog == null) {
			return;
		}
		try {
			if (feedback.progressDialog != null) {
				feedback.progressDialog.dismiss();
				feedback.progressDialog.cancel();
				feedback.progressDialog = null;
			}
			LoadingDialog.getInstance().dismiss();
			feedback.showTip("提示", "提交失败超时");
		} catch (Exception e) {
			AppLog.e("%s", e.getMessage());
		}
	}

}
