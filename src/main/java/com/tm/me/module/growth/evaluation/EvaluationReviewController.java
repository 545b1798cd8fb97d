/*
 * Opens the questionnaire review. It takes the current survey id from TaskController, loads that
 * survey's entries of type 1 through EvaluationModel and hands the list to EvaluationReviewView.
 * Any exception while loading or showing is ignored, and the list then has no rows.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.base.BaseController;
import com.tm.me.dao.EvaluationInfo;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.List;

public class EvaluationReviewController extends BaseController {

    private EvaluationReviewView reviewView;
    private EvaluationModel evaluationModel;

    @Override
    public TModel onCreateModel() {
        evaluationModel = new EvaluationModel(this);
        return evaluationModel;
    }

    @Override
    public TView onCreateView() {
        reviewView = new EvaluationReviewView();
        return reviewView;
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        String surveyId = TaskController.getInstance().getSurveyId();

        try {
			List<EvaluationInfo> infoList = evaluationModel.loadEvaluationInfos(surveyId,1);
			reviewView.showInfos(infoList);
        } catch (Exception ex) {}
    }


}
