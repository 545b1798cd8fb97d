package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

class TestCopyCallback implements ResultCallback<ScoreResult>{
    private final ScoreResult result;
    TestCopyCallback(PlanTestResultCallback owner2, ScoreResult result2) {
        this.owner = owner2;
        this.result = result2;
    }

    @Override
    public void onResult(ScoreResult t) {
    	// Same copy as PlanCopyCallback, run after the test-result branch has filled ranges and
    	// count.
    	this.result.name = t.name;
    	this.result.label = t.label;
    }

    final PlanTestResultCallback owner;
}
