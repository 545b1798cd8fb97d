/*
 * Bridges a network RequestCallback to a ResultCallback as a yes/no answer. Any success reports
 * true, whatever Boolean arrives, and any failure reports false, dropping the error code and
 * message.
 */
package com.tm.me.data;

import com.tm.me.module.common.ResultCallback;
import com.tm.ml.net.RequestCallback;

class BooleanCallback implements RequestCallback {
    final MessageRepository manager;
    private final ResultCallback callback;

    BooleanCallback(MessageRepository manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void handleResult(Boolean bool) {
        callback.onResult(true);
    }

    @Override
    public void onFail(int errCode, String msg) {
        callback.onResult(false);
    }

    @Override
    public void onSuccess(Object t) {
        handleResult((Boolean) t);
    }
}
