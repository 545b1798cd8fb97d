/*
 * Handles the decline choice of the update dialog. It skips the new download, shows a loading
 * dialog and posts ResetControllerTask to the UI thread, which launches the installed game.
 */
package com.tm.me.module.common;

import android.view.View;

import com.tm.me.widget.LoadingDialog;

class CancelDownloadClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    CancelDownloadClickListener(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        controller.updateDialog.dismiss();
        // The downloading flag is set before the launch is posted, just as EngineDownloadTask does
        // before its own launch.
        controller.downloading = true;
        LoadingDialog.getInstance().show(controller);
        controller.runOnUiThread(new ResetControllerTask(this));
    }
}
