/*
 * Handles the reply to EvaluationController's final submission under event code 55. On success it
 * resets the child's saved progress, opens TestResultController with the survey id, refreshes the
 * task type and closes the screen; on failure it only dismisses the loading dialog.
 */
package com.tm.me.module.growth.evaluation;

import android.content.Intent;

import com.tm.me.module.growth.TestResultController;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.net.RequestCallback;

class CompleteCallback implements RequestCallback<HEvaluationResult> {
	final EvaluationController controller;

	CompleteCallback(EvaluationController controller) {
		this.controller = controller;
	}

	public void handleResult(HEvaluationResult result) {
		
		Intent intent = new Intent();
		intent.putExtra("surveyId", controller.surveyId);
		// Index 0 with null answers blanks the stored answer list and sets the stored total to 0.
		controller.evaluationModel.saveAnswers(0,null,controller.parentsTestCount);
		controller.evaluationModel.clearProgress();
		controller.forward(TestResultController.class, intent);
		TaskController.getInstance().refreshTaskType();
		controller.close();
		
	}

	@Override
	public void onFail(int errorCode, String errorMessage) {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public void onSuccess(HEvaluationResult result) {
		handleResult(result);
	}

}
