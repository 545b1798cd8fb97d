/*
 * Activity for one knowledge entry. onInitComplete reads id and category from the launching intent
 * and starts DetailModel.loadDetail with a DetailUiCallback that fills DetailView on the UI
 * thread. onDestroy removes the comic pager's pages and drops the pager reference before the base
 * teardown.
 */
package com.tm.me.module.knowledge;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class KnowledgeDetailController extends BaseController {
	DetailView view;
	private DetailModel model;

	@Override
	public TModel onCreateModel() {
		model = new DetailModel(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new DetailView();
		return view;
	}

	@Override
	protected void onDestroy() {
		AppLog.i("%s", "detailController onDestroy() ");
		try {
			// The cleanup is skipped when no page was ever added; exceptions are swallowed so
			// super.onDestroy always runs.
			if (view.comicsPager.getChildCount() != 0) {
				view.comicsPager.removeAllViews();
				view.comicsPager = null;
				System.gc();
				AppLog.i("%s", "detailController onDestroy() 1111");
			}
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();

		// Both extras default to 0 when absent.
		int id = getIntent().getIntExtra("id", 0);
		int category = getIntent().getIntExtra("category", 0);
		model.loadDetail(id, new DetailUiCallback(this, category, id));
	}

	// 回收内存
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

	}
}
