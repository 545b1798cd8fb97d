/*
 * Callback that copies only name and label from a loaded task status into the ScoreResult that
 * PlanModel.loadPlanData is building, leaving ranges and count untouched.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

class PlanCopyCallback implements ResultCallback<ScoreResult>{
    private final ScoreResult result;
    PlanCopyCallback(PlanModel owner, ScoreResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResult(ScoreResult t) {
    	this.result.name = t.name;
    	this.result.label = t.label;
    }

    final PlanModel owner;
}
