/*
 * Passes a loaded question list unchanged to the wrapped callback, so
 * WeeklyQuestionService.loadQuestions can hand its caller's callback on to the data API.
 */
package com.tm.me.module.course;

import java.util.List;

import com.tm.me.module.common.ResultCallback;

class ForwardingQuestionCallback implements ResultCallback<List<WeeklyQuestion>> {
	
	final WeeklyQuestionService service;
	private final ResultCallback callback;

	ForwardingQuestionCallback(WeeklyQuestionService service, ResultCallback callback) {
		super();
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onResult(List<WeeklyQuestion> value) {
		this.callback.onResult(value);
	}

}
