/*
 * Passes a successful network result, a list of VMessage items, straight to a ResultCallback. On
 * failure the callback receives null instead, so a failed request looks the same as a null
 * payload.
 */
package com.tm.me.data;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class MessageForwardCallback implements RequestCallback {
    final MessageRepository manager;
    private final ResultCallback callback;

    MessageForwardCallback(MessageRepository manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void forwardMessages(List<VMessage> list) {
        callback.onResult(list);
    }

    @Override
    public void onFail(int errCode, String msg) {
        callback.onResult(null);
    }

    @Override
    public void onSuccess(Object t) {
        // Only the List type is checked at this cast; element types are not, so a wrong element
        // type shows up only where the items are read.
        forwardMessages((List<VMessage>) t);
    }
}
