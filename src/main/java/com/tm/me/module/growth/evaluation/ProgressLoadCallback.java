/*
 * Finishes EvaluationController's start-up once the questionnaire reply arrives. It dismisses the
 * loading dialog and, for a non-null reply, sets the question count, survey id and start time on
 * the controller. It then fills the view with the questionnaire and the saved index and answers.
 * After that it scans the survey's stored results for value 1 under properties 7 and 6, and if the
 * test is complete for the network it shows the extra dialog with both flags.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.request.HSelfEvaluation;
import com.tm.me.widget.LoadingDialog;

import java.util.List;

class ProgressLoadCallback implements ResultCallback<HSelfEvaluation> {
	final EvaluationController controller;

	ProgressLoadCallback(EvaluationController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(HSelfEvaluation t) {

		LoadingDialog.getInstance().dismiss();
		if (t != null) {
			int tt = t.getParentsTestVO().size();
			controller.parentsTestCount = tt;
			controller.testView.setTitle("父母估测");
			controller.testView.setEvaluation(t);

			int progress = controller.evaluationModel.getProgress();
			if (controller.evaluationModel.getSavedAnswers() != null) {
				controller.testView
						.setAnswers(controller.evaluationModel.getSavedAnswers());
			}

			controller.testView.setIndex(progress);
			controller.surveyId = t.getSurveyID();
			controller.testView.setTestKey(controller.surveyId);
			controller.startTime=System.currentTimeMillis();
			TaskController.getInstance().refreshTaskType();
			
			try {
				Test test = TestDao.findTest(controller.surveyId, Test.TEST_TYPE_QUESTION);
				List<TestResult> results = TestDao.findTestResultsBySurveyAndType(controller.surveyId, Test.TEST_TYPE_QUESTION);
				boolean preterm = false;
				boolean attention = false;
				
				for (int i = 0; i < results.size(); i++) {

					if (results.get(i).getPropertyID() == 7 && results.get(i).getValue() == 1)
						preterm = true;

					if (results.get(i).getPropertyID() == 6 && results.get(i).getValue() == 1)
						attention = true;

				}
				
				// Any exception in this block is ignored, and the extra dialog is then not shown.
				if (test.isCompleteForNet()) {
					controller.testView.showExtraDialog(preterm ? 1 : 0, attention ? 1 : 0);
					
				}
			
			} catch (Exception ex) {}

		}

	}
}
