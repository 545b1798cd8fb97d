/*
 * Click handler that closes the controller's wifi dialog and then starts the download.
 */
package com.tm.me.module.common;

import android.view.View;

class ContinueDownloadClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    ContinueDownloadClickListener(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        // Dialog errors are swallowed, so startDownload still runs when the dialog is already gone
        // or null.
        try
        {
            controller.wifiDialog.dismiss();
            controller.wifiDialog.cancel();
        }
        catch(Exception exception) { }
        controller.startDownload();
    }
}
