/*
 * Runs the parent questionnaire screen by building EvaluationModel and EvaluationFragment, loading
 * the questionnaire for the current profile on start, and sending view events to the server.
 * ProgressLoadCallback fills surveyId, startTime and parentsTestCount when loading returns.
 * SubmitCallback and CompleteCallback later read those fields and answers, so both submissions
 * expect loading to have finished. The back key saves the current index and answers so the
 * questionnaire can resume.
 */
package com.tm.me.module.growth.evaluation;

import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.tm.ml.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class EvaluationController extends BaseController {
    EvaluationFragment testView;
    EvaluationModel evaluationModel;
    Long startTime;

    /**
     * Sets the stored value for this survey's property to 0; any exception thrown during the
     * lookup or the save is ignored.
     */
    public void clearResult(int propertyId) {
    	try {

			TestResult result = TestDao.findTestResult(surveyId, 1, propertyId);
			result.setValue(0);
			result.save();

		} catch (Exception ex) {}
    }
    
    @Override
    public TModel onCreateModel() {
        evaluationModel = new EvaluationModel(this);
        return evaluationModel;
    }

    @Override
    public TView onCreateView() {
        testView = new EvaluationFragment();
        return testView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.getInstance().dismiss();
    }

    String surveyId;

    private RequestCallback<HEvaluationResult> submitCallback = new SubmitCallback(this);

    private RequestCallback<HEvaluationResult> completeCallback = new CompleteCallback(this);

    private Long endTime;
    int parentsTestCount;
    @Override
    public void onEvent(ValueEvent event) {
        super.onEvent(event);

        switch (event.getCode()) {
            // Code 14 carries the answer list, which is kept in answers so SubmitCallback can
            // write each one locally after the server replies.
            case 14: {
            	endTime = testView.getStartTime();
            	answers = (ArrayList<Integer>)event.getPayload();
                evaluationModel.submitAnswers(surveyId, (ArrayList<Integer>)event.getPayload(), startTime,endTime, submitCallback);
                break;
            }
            // Code 55 submits with no answers and zero times, and its reply goes to
            // CompleteCallback instead of SubmitCallback.
            case 55: {
            	
            	evaluationModel.submitAnswers(surveyId, null,0l, 0l, completeCallback);
            	break;
            }

        }
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();

        int childId = (int)UserSession.getInstance().getCurrentProfile().getChildId();
        int age = UserSession.getInstance().getCurrentProfileAge();
        LoadingDialog.getInstance().show(this);
        // The loading dialog shown above is dismissed by ProgressLoadCallback when the reply
        // arrives, whether or not it is null.
        evaluationModel.loadSelfEvaluation(childId,1, age, new ProgressLoadCallback(this));
    }

    List<Integer> answers ;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Progress is saved only when the view holds answers; the key is passed to the base
            // class either way.
            if(testView.getAnswers() != null) {
                evaluationModel.saveAnswers(testView.getIndex(), testView.getAnswers(),parentsTestCount);
            }
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
}
