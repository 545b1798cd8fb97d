/*
 * Handles the update dialog's cancel button: it closes the dialog and posts PrepareExitRunnable,
 * which launches the installed game without downloading anything.
 */
package com.tm.me.module.course;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CourseGameController controller;

    CancelClickListener(CourseGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.updateDialog.dismiss();
        controller.runOnUiThread(new PrepareExitRunnable(this));
    }
}
