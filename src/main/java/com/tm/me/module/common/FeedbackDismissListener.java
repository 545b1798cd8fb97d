/*
 * When the result popup closes, casts the fragment's activity to SettingsFeedbackController and
 * closes it, ending the feedback screen once a submission result has been seen.
 */
package com.tm.me.module.common;

import android.widget.PopupWindow;

class FeedbackDismissListener implements PopupWindow.OnDismissListener {
	
	final FeedbackHandler feedbackHandler;

	FeedbackDismissListener(FeedbackHandler feedbackHandler) {
		this.feedbackHandler = feedbackHandler;
	}

	@Override
	public void onDismiss() {
		SettingsFeedbackController feedbackController = (SettingsFeedbackController) feedbackHandler.feedback.getActivity();
		feedbackController.close();
	}

}
