/*
 * Confirm handler of the update prompt: starts the APK download with a callback that reports
 * through the fragment's notification, then closes the dialog.
 */
package com.tm.me.module.boot;

import android.view.View;

import com.tm.me.data.AppUpdater;

class UpdateClickListener implements View.OnClickListener {
    final UpdateFragment owner;

    UpdateClickListener(UpdateFragment paramUpdateController) {
        this.owner = paramUpdateController;
    }

    public void onClick(View view) {
        AppUpdater.getInstance().downloadApk(new DownloadProgressCallback(this));
        this.owner.dialog.dismiss();
    }
}
