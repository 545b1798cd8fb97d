/*
 * A BaseView screen whose only behaviour is to supply the fragment_evaluation_detail layout.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.R;
import com.tm.me.base.BaseView;

public class EvaluationAltFragment extends BaseView {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_evaluation_detail;
	}

}
