/*
 * Dismisses the fragment's current popup when run; used as the preview popup's click action.
 */
package com.tm.me.module.common;

class DismissPreviewRunnable implements Runnable {
	
	final FeedbackFragment feedback;

	DismissPreviewRunnable(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		feedback.popup.dismiss();
	}
}
