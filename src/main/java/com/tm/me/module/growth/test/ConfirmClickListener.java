/*
 * On click, closes the controller's updateDialog and then posts StartTaskRunnable to the UI
 * thread, which opens the task dialog for the controller's current gameId.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final TestGuideController owner;

    ConfirmClickListener(TestGuideController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateDialog.dismiss();

        owner.runOnUiThread(new StartTaskRunnable(this));
    }
}
