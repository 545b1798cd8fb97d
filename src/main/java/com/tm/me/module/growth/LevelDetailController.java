/*
 * Controller for the result screen, backed by GrowthReportFragment and GrowthReportLoader. An
 * intent extra type of 1 switches both the title and the data source, loading test results instead
 * of the report summary. Event code 30 starts a new task and closes this screen.
 */
package com.tm.me.module.growth;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/** 测试结果分享页面入口*/
public class LevelDetailController extends BaseController {

	GrowthReportFragment view;
	private GrowthReportLoader model;
	@Override
	public TModel onCreateModel() {
		model = new GrowthReportLoader(this);
		return model;
	}
	@Override
	public TView onCreateView() {
		view = new GrowthReportFragment();
		// Extras can be absent, and getInt returns 0 for a missing key, so only an explicit 1
		// takes this branch.
		if(getIntent().getExtras() != null){
			if (1 == getIntent().getExtras().getInt("type")) {
				view.setTitle("评测结果");
			}
		}
		return view;
	}
	
	public void onEvent(ValueEvent event) {
		int action = event.getCode();
		switch(action){
		/* re-evaluate button*/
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
		if(getIntent().getExtras() != null){
			if (1 == getIntent().getExtras().getInt("type")) {
				model.loadTestResults(new EvaluationResultCallback(this));
				// Returns early so the summary load below is skipped.
				return ;
			}
		}
		model.loadReportSummary(new ReportCallback(this));
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
	}
}
