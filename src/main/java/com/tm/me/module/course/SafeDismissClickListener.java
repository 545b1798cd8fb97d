/*
 * Closes wifiDialog without starting a download, and only when the dialog exists and is showing.
 * Any exception from dismiss or cancel is swallowed, so the click never fails.
 */
package com.tm.me.module.course;

import android.view.View;

class SafeDismissClickListener implements View.OnClickListener {
    final CourseGameController controller;

    SafeDismissClickListener(CourseGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            if (controller.wifiDialog != null && controller.wifiDialog.isShowing()) {
                controller.wifiDialog.dismiss();
                controller.wifiDialog.cancel();
            }
        } catch (Exception e) {
        }
    }
}
