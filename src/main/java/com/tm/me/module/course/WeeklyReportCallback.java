/*
 * Last step of submitting answers: when the lesson submission succeeds, it puts the report list
 * into an intent under weeklyReport, forwards to WeeklyReportController and closes the question
 * controller. A failure does nothing.
 */
package com.tm.me.module.course;

import android.content.Intent;
import android.os.Bundle;

import com.tm.ml.net.RequestCallback;

import java.io.Serializable;
import java.util.List;

class WeeklyReportCallback implements RequestCallback<Object> {
	
	final WeeklyReportSubmitCallback parent;
	private final List reports;

	WeeklyReportCallback(WeeklyReportSubmitCallback parent, List reports) {
		super();
		this.parent = parent;
		this.reports = reports;
	}

	@Override
	public void onFail(int error, String message) {
		
	}

	@Override
	public void onSuccess(Object result) {
		Intent sent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("weeklyReport", (Serializable) this.reports);
		sent.putExtras(bundle);
		// The service's context must be the WeeklyQuestionController, or this cast fails.
		WeeklyQuestionController controller = (WeeklyQuestionController) this.parent.service.context;
		controller.forward(WeeklyReportController.class, sent);
		controller.close();
	}

}
