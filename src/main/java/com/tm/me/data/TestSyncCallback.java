/*
 * When the upload succeeds, marks one test as synced by setting its sync flag to 1 and saving it.
 * A failed upload changes nothing, so the flag stays as it was.
 */
package com.tm.me.data;

import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.ml.net.RequestCallback;

class TestSyncCallback implements RequestCallback<Object> {
    final TestResultRepository owner;

    TestSyncCallback(TestResultRepository owner, Test test) {
        this.owner = owner;
        this.test = test;
    }

    private final Test test;

    @Override
    public void onFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(Object data) {
        test.setSyncFlag(1);
        TestDao.saveTest(test);
    }
}
