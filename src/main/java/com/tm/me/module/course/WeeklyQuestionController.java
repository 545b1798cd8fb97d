/*
 * Loads the weekly questions whenever the screen resumes and submits the fragment's answers on
 * code 28. Loading schedules IdleTaskOne and submitting schedules IdleTaskTwo, each with a 5000
 * delay.
 */
package com.tm.me.module.course;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class WeeklyQuestionController extends BaseController {
	private WeeklyQuestionService model;
	
	WeeklyQuestionFragment view;
	

	@Override
	public TModel onCreateModel() {
		model = new WeeklyQuestionService(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new WeeklyQuestionFragment();
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning to the screen fetches the questions again.
		model.loadQuestions(new WeeklyQuestionCallback(this));
		runOnUiThread(new IdleTaskOne(this), 5000);
	}
	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {		
		case 28:
			model.submitAnswers(view.getQuestions());
			runOnUiThread(new IdleTaskTwo(this), 5000);
			break;
		}
	}
	
}
