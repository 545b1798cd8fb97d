package com.tm.me.module.common.center;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/**
 * Hosts PersonalInfoFragment (the parent's name, sex and birthday).
 */
public class PersonalInfoController extends BaseController {

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		return new PersonalInfoFragment();
	}
}
