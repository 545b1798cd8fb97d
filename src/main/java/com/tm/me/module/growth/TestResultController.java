/*
 * Controller for the test result and progress screen, backed by AttentionResultFragment and
 * GrowthReportLoader. onCreateView picks a resultType from the intent extras, and every resume
 * loads the report page for that type. Event 48 opens the evaluation review, and event 30 starts a
 * new task and closes this screen.
 */
package com.tm.me.module.growth;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.evaluation.EvaluationReviewController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/* 测试结果/进度页面入口*/
public class TestResultController extends BaseController {

	AttentionResultFragment view;
	private GrowthReportLoader model;
	private int resultType;
	@Override
	public TModel onCreateModel() {
		model = new GrowthReportLoader(this);
		return model;
	}
	@Override
	public TView onCreateView() {
		view = new AttentionResultFragment();
		// A surveyId extra takes priority over type. A surveyId gives 1, type 1 alone gives 2, and
		// anything else, including no extras, gives 3.
		if (getIntent().getExtras() != null && null != getIntent().getExtras().getString("surveyId")) {
			view.setTitle("评测结果");
			resultType = 1;
			
		} else if (getIntent().getExtras() != null && 1 == getIntent().getExtras().getInt("type")) {
			view.setTitle("评测结果");
			resultType = 2;
		} else {
			resultType = 3;
		}
		return view;
	}

	public void onEvent(ValueEvent event) {
		int action = event.getCode();
		switch(action){
			case 48:
				forward(EvaluationReviewController.class);
				break;
			case 30:
				TaskController.getInstance().startTask(this);
				close();
				break;
			default:
					break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		model.loadReportPage(resultType, new TestResultCallback(this));
	}
	@Override
	protected void onInitComplete() {
		super.onInitComplete();
	}

}
