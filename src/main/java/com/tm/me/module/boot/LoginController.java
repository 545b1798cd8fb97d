/*
 * Controller that creates neither a model nor a view, since both factory methods return null.
 */
package com.tm.me.module.boot;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class LoginController extends BaseController {
	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		return null;
	}
}
