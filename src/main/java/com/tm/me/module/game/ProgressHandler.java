/*
 * Delivers unzip progress on the Looper it was built on: a message with code 100000 carries a
 * boxed Float, which is passed to the model's onProgress.
 */
package com.tm.me.module.game;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final GameResourceModel model;

    ProgressHandler(GameResourceModel model) {
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100000) {
            float progress = (Float) msg.obj;
            model.onProgress(progress);
        }
    }
}
