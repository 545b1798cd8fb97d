/*
 * Reports an update check to AppUpdater's stored result callback. A non-null string reply becomes
 * the update URL and yields true, while a null reply or any failure yields false. The reply is
 * cast to String.
 */
package com.tm.me.data;

import com.tm.ml.net.RequestCallback;

class UpdateCheckCallback implements RequestCallback {
    final AppUpdater owner;

    UpdateCheckCallback(AppUpdater owner) {
        this.owner = owner;
    }

    public void onUpdateUrl(String data) {

        if (data != null) {
            owner.updateUrl = data;
            owner.resultCallback.onResult(true);
        } else {
            owner.resultCallback.onResult(false);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        owner.resultCallback.onResult(false);
    }

    @Override
    public void onSuccess(Object data) {
        onUpdateUrl((String) data);
    }
}
