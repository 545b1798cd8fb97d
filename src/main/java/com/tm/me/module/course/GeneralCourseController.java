/*
 * Entry screen for the courses. It loads the course sections through CourseSectionProvider behind
 * a loading dialog and opens the parent, activity or game screen for a tapped section.
 * onInitComplete does the first load and sets initialized, so the next onResume skips a second
 * load, while later resumes reload from cache. Destroying the screen starts DataSyncTask on a new
 * thread.
 */
package com.tm.me.module.course;

import com.tm.me.base.BaseController;
import com.tm.me.dao.Profile;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.Map;

public class GeneralCourseController extends BaseController {

	private CourseSectionProvider model;

	GeneralCourseFragment view;

	private boolean initialized;

	/**
	 * Passes hasCache straight to loadSections. HideLoadingTask is scheduled with a 10000 delay
	 * alongside the callback.
	 */
	private void loadData(boolean hasCache) {
		LoadingDialog.getInstance().show(this);
		model.loadSections(hasCache, new CourseSectionCallback(this));
		runOnUiThread(new HideLoadingTask(this), 10000);
	}

	@Override
	public TModel onCreateModel() {
		model = new CourseSectionProvider();
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new GeneralCourseFragment();
		return view;
	}

	@Override
	protected void onDestroy() {
		// The sync thread is started before super.onDestroy; a failure to start it is ignored.
		try {
			new Thread(new DataSyncTask(this)).start();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 25:
			int position = (Integer) event.getPayload();
			// Position 0 opens the parent lessons, 1 the activities and 2 the games; any other
			// position does nothing.
			if (position == 0) {
				forward(CourseParentesController.class);
			} else if (position == 1) {
				forward(CourseActivityController.class);
			} else if (position == 2) {
				forward(CourseGameController.class);
			}
			break;
		}
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		Profile profie = UserSession.getInstance().getCurrentProfile();
		if (profie != null) {
			// A child's first visit loads without cache and marks the child in the shared status
			// map, so later visits for that child load with cache. Without a profile, the load
			// always uses cache.
			Map<Long, Boolean> flag = UserSession.getInstance().getProfileStatusMap();
			Boolean loaded = flag.get(profie.getChildId());
			if (loaded != null && loaded) {
				loadData(true);
			} else {
				loadData(false);
				flag.put(profie.getChildId(), true);
			}
		} else {
			loadData(true);
		}
		initialized = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips loading once, right after onInitComplete has loaded; every later resume reloads
		// with cache.
		if (!initialized) {
			loadData(true);
		}
		initialized = false;
	}
}
