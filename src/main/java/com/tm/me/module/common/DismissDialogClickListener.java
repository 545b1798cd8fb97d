/*
 * Dismisses and cancels the controller's wifi dialog when its dismiss control is clicked. A null
 * or hidden dialog is left alone.
 */
package com.tm.me.module.common;

import android.view.View;

class DismissDialogClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    DismissDialogClickListener(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Exceptions from closing the dialog are caught and ignored, so the handler cannot
            // throw.
            if(controller.wifiDialog != null && controller.wifiDialog.isShowing())
            {
                controller.wifiDialog.dismiss();
                controller.wifiDialog.cancel();
            }
        }
        catch(Exception exception) { }
    }
}
