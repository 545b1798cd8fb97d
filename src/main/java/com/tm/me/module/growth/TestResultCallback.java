/*
 * Callback for a loaded GrowthRecord that hands a non-null result to the controller's view through
 * setReport. A null result is dropped and the view stays as it was.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

/**
 * 检测结果回调
 */
class TestResultCallback implements ResultCallback<GrowthRecord> {

    final TestResultController controller;

    TestResultCallback(TestResultController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(GrowthRecord result) {
        if (result != null) {
            controller.view.setReport(result);
        }
    }
}
