/*
 * Shows the guide with no model: onCreateView keeps the GuideView it returns, and onInitComplete
 * then gives it a GuideFinishRunnable that leads on to the main screen.
 */
package com.tm.me.module.boot;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class GuideController extends BaseController {
	private GuideView guideView;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		guideView = new GuideView();
		return guideView;
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		guideView.setFinishListener(new GuideFinishRunnable(this));
	}
}
