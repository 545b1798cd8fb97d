/*
 * Relays a list of VMessage results unchanged to the callback given at construction, so
 * StartupModel can hand a raw ResultCallback on as a typed one.
 */
package com.tm.me.module.boot;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;

import java.util.List;

class ForwardingResultCallback implements ResultCallback<List<VMessage>> {

    final StartupModel owner;
    private final ResultCallback callback;
    ForwardingResultCallback(StartupModel owner, ResultCallback callback) {this.owner = owner; this.callback = callback;} @Override
    public void onResult(List<VMessage> result) {
            callback.onResult(result);
        }
}
