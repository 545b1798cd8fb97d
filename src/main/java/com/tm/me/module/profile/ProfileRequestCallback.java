/*
 * Adapter handed to ProfileRepository.deleteProfile that forwards onFail with its code and
 * message, and onSuccess with its result, unchanged to the caller's callback.
 */
package com.tm.me.module.profile;

import com.tm.ml.net.RequestCallback;

class ProfileRequestCallback implements RequestCallback<Object> {
    final ProfileModel owner;
    private final RequestCallback callback;

    ProfileRequestCallback(ProfileModel owner, RequestCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onFail(int code, String msg) {
        callback.onFail(code, msg);
    }

    public void onSuccess(Object result) {
        callback.onSuccess(result);
    }
}
