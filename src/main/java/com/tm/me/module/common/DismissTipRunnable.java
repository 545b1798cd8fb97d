/*
 * Dismisses the fragment's current popup when run; showTip sets it as the tip popup's click
 * action.
 */
package com.tm.me.module.common;

class DismissTipRunnable implements Runnable {
	
	final FeedbackFragment feedback;

	DismissTipRunnable(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		feedback.popup.dismiss();
	}
}
