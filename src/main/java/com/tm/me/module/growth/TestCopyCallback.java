/*
 * Copies only name and label from a loaded task status into the ScoreResult that
 * PlanTestResultCallback is filling, leaving its ranges, count and enabled flag as they are.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

class TestCopyCallback implements ResultCallback<ScoreResult>{
    private final ScoreResult result;
    TestCopyCallback(PlanTestResultCallback owner, ScoreResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResult(ScoreResult t) {
    	this.result.name = t.name;
    	this.result.label = t.label;
    }

    final PlanTestResultCallback owner;
}
