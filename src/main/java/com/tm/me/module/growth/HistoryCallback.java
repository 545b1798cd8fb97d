/*
 * Receives the loaded history list and passes it unchanged to setItems on the view held by the
 * controller, which then redraws the chart and the list.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

import java.util.List;

class HistoryCallback implements ResultCallback<List<TestReportData>> {
	final HistoryEvaluationController controller;

	HistoryCallback(HistoryEvaluationController controller) {
		this.controller = controller;
	}

	public void onResult(List<TestReportData> items) {
		controller.view.setItems(items);
	}
}
