package com.tm.me.module.common;

import android.view.View;

class CancelDialogClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    CancelDialogClickListener(CourseGameWrapperController coursegamewrappercontroller)
    {
        controller = coursegamewrappercontroller;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            if(controller.alertDialog != null && controller.alertDialog.isShowing())
            {
                controller.alertDialog.dismiss();
                controller.alertDialog.cancel();
            }
        }
        catch(Exception exception) { }
    }
}
