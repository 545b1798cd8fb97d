/*
 * Handles the reply to the answer submission sent under event code 14. It writes each kept answer
 * locally, then scans the survey's stored results for value 1 under properties 7 and 6. With
 * neither flag set, it resets progress, marks the test complete, clears both properties, opens
 * TestResultController and closes the screen. Otherwise it shows the extra dialog and stays on the
 * screen. A failure only dismisses the loading dialog.
 */
package com.tm.me.module.growth.evaluation;

import android.content.Intent;

import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.growth.TestResultController;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class SubmitCallback implements RequestCallback<HEvaluationResult> {
	final EvaluationController controller;

	SubmitCallback(EvaluationController controller) {
		this.controller = controller;
	}

	public void handleResult(HEvaluationResult result) {

		Intent intent = new Intent();
		intent.putExtra("surveyId", controller.surveyId);
		
		// Answer i is written to position i before the branch below, so the local copy exists on
		// both paths.
		if (controller.answers != null && controller.answers.size() != 0) {
			
			for (int i = 0; i < controller.answers.size(); i ++) {
				controller.evaluationModel.saveAnswer(controller.surveyId, controller.answers.get(i), i);
			}
		}
		
		boolean preterm = false;
		boolean attention = false;
		

		// If the lookup throws, both flags stay false and the completion path runs.
		try {
			List<TestResult> results = TestDao.findTestResultsBySurveyAndType(
					controller.surveyId, Test.TEST_TYPE_QUESTION);

			
			
			for (int i = 0; i < results.size(); i++) {

				if (results.get(i).getPropertyID() == 7 && results.get(i).getValue() == 1)
					preterm = true;

				if (results.get(i).getPropertyID() == 6 && results.get(i).getValue() == 1)
					attention = true;
				

			}

		} catch (Exception ex) {
		}

		

		if (!preterm && !attention) {

			controller.evaluationModel.saveAnswers(0,null, controller.parentsTestCount);
			controller.evaluationModel.clearProgress();
			Test test = TestDao.findTest(controller.surveyId, Test.TEST_TYPE_QUESTION);
			test.setComplete(true);
			TestDao.saveTest(test);
			// Properties 6 and 7 are reset to 0 so that a later scan for value 1 finds neither
			// flag.
			controller.clearResult(6);
			controller.clearResult(7);
			controller.forward(TestResultController.class, intent);
			TaskController.getInstance().refreshTaskType();
			controller.close();
		} else {
			
			controller.testView.showExtraDialog(preterm ? 1 : 0, attention ? 1
					: 0);
		}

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
