/*
 * Controller for the profile info screen: event 8 adds the payload as a new profile with child id
 * 0 through ProfileModel, and event 7 closes the screen.
 */
package com.tm.me.module.profile;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.ResultCallback;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class ProfileController extends BaseController {

	private ProfileModel model;

	private ProfileInfoView view;
	
	/**
	 * Read from the "evaluation" intent extra once init completes, and 0 when the extra is absent;
	 * package-visible.
	 */
	int evaluation = 0;
	
	private ResultCallback<Boolean> callback=new EvaluationResultCallback(this);

	@Override
	public TModel onCreateModel() {
		model = new ProfileModel(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new ProfileInfoView();
		return view;
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 8:
			model.addProfile(0L, (ProfileData) event.getPayload(), callback);
			break;
		case 7:
			close();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onInitComplete(){
		super.onInitComplete();
		evaluation = getIntent().getIntExtra("evaluation", 0);
	}

}
