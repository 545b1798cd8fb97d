/*
 * Callback for the server fetch of standard scores. Whatever Boolean arrives, it tells the owning
 * PlanController to load the plan.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

class PlanRetryCallback implements ResultCallback<Boolean>{

	PlanRetryCallback(PlanModel owner){
		this.owner = owner;
	}
	@Override
	public void onResult(Boolean t) {
		((PlanController) owner.context).loadPlan();
	}

	final PlanModel owner;
}
