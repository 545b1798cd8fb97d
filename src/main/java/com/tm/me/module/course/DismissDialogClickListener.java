/*
 * Closes wifiDialog and then calls startDownload; an exception while closing is swallowed, so the
 * download still starts.
 */
package com.tm.me.module.course;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CourseGameController controller;

    DismissDialogClickListener(CourseGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            controller.wifiDialog.dismiss();
            controller.wifiDialog.cancel();
        } catch (Exception e) {
        }

        controller.startDownload();
    }
}
