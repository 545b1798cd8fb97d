/*
 * Closes the controller's wifi dialog when its cancel control is clicked. If the dialog is null or
 * already hidden, the click does nothing.
 */
package com.tm.me.module.common;

import android.view.View;

class CancelDialogClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    CancelDialogClickListener(CourseGameWrapperController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Any exception thrown while closing is caught and ignored, so the click never
            // propagates an error.
            if(controller.wifiDialog != null && controller.wifiDialog.isShowing())
            {
                controller.wifiDialog.dismiss();
                controller.wifiDialog.cancel();
            }
        }
        catch(Exception exception) { }
    }
}
