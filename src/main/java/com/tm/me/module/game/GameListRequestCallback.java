/*
 * Adapts a network list request to a ResultCallback. Failure logs the code and message and
 * delivers null; success delivers the returned data as a list of names.
 */
package com.tm.me.module.game;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class GameListRequestCallback implements RequestCallback {

    final GameResourceModel owner;

    private final ResultCallback callback;

    GameListRequestCallback(GameResourceModel owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String msg) {
        AppLog.e(code + "," + msg);
        callback.onResult(null);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast checks only that data is a List. Wrong element types show up later, when an
        // element is read as a String.
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) data;
        deliver(list);
    }

    public void deliver(List<String> list) {
        callback.onResult(list);
    }
}
