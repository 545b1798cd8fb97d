/*
 * Controller for the history screen that pairs a HistoryFragment view with a HistoryLoader model
 * and reloads the history each time the screen resumes.
 */
package com.tm.me.module.growth;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/* 历史记录页面入口*/
public class HistoryEvaluationController extends BaseController{

	HistoryFragment view;
	private HistoryLoader model;
	@Override
	public TModel onCreateModel() {
		model = new HistoryLoader(this);
		return model;
	}
	@Override
	public TView onCreateView() {
		view = new HistoryFragment();
		return view;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Depends on onCreateModel having already set model; because it runs on every resume,
		// returning to the screen refreshes the data.
		model.loadHistory(new HistoryCallback(this));
	}
	@Override
	protected void onInitComplete() {
		super.onInitComplete();
	}
}
