/*
 * Handles the dialog's "no" button and records value 1. It writes result 6 or 7, depending on type
 * and extraIndex, then posts event 55 once extraIndex reaches extraTarget, or else shows the
 * second question.
 */
package com.tm.me.module.growth.evaluation;

import android.view.View;
import android.widget.TextView;

import com.tm.me.event.ValueEvent;

class ExtraAnswerOneListener implements View.OnClickListener {
	final EvaluationFragment fragment;
	private final int type;
	private final TextView textView;

	ExtraAnswerOneListener(EvaluationFragment fragment, int type,
			TextView textView) {
		this.fragment = fragment;
		this.type = type;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (type == 0)
			fragment.saveResultValue(7, 1);
		if (type == 1 && fragment.extraIndex == 0) {
			fragment.saveResultValue(6, 1);

		} else if (type == 1 && fragment.extraIndex == 1) {
			fragment.saveResultValue(7, 1);
		}
		// For example, with extraTarget 1, the first tap moves to the second question and the
		// second tap posts event 55.
		if (fragment.extraIndex == fragment.extraTarget) {
			fragment.getEventBus().post(new ValueEvent(55, null));
		} else {
			textView.setText(fragment.extraTextSecond);
			fragment.extraIndex++;
		}
	}
}
