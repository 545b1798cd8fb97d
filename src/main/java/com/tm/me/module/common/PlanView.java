/*
 * TextWatcher that writes a live character count for FeedbackFragment's input into its titleView
 * after each edit.
 */
package com.tm.me.module.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the feedback text against the 500-character limit that submit enforces.
 */
class PlanView implements TextWatcher {

	final FeedbackFragment feedback;

	PlanView(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Leading and trailing spaces are not counted, so "  hi " shows 2/500, and the count is
		// not capped: 600 characters show 600/500.
		feedback.titleView.setText(s.toString().trim().length() + "/500");
	}
}
