/*
 * Final step of the plan load. It binds the finished ScoreResult to the plan fragment, requests a
 * redraw with postInvalidate, which may be called off the UI thread, and closes the loading
 * dialog, logging any failure.
 */
package com.tm.me.module.growth;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.widget.LoadingDialog;

class PlanDataCallback implements ResultCallback<ScoreResult>{

	PlanDataCallback(PlanController owner){
		this.owner = owner;
	}
	@Override
	public void onResult(ScoreResult t) {
		owner.view.bindState(t);
		owner.view.getView().postInvalidate();
		try {
			LoadingDialog.getInstance().dismiss();
		} catch (Exception e) {
			AppLog.e("%s", e.getMessage());
		}
	}
	final PlanController owner;

}
