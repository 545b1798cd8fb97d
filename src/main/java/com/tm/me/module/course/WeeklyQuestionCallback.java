/*
 * Hands a loaded question list to the controller's view, which stores it, updates the count in the
 * title bar and attaches the adapter.
 */
package com.tm.me.module.course;

import java.util.List;

import com.tm.me.module.common.ResultCallback;

class WeeklyQuestionCallback implements ResultCallback<List<WeeklyQuestion>> {
	
	final WeeklyQuestionController controller;

	WeeklyQuestionCallback(WeeklyQuestionController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onResult(List<WeeklyQuestion> value) {
		this.controller.view.showQuestions(value);
	}

}
