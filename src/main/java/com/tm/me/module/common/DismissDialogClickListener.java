package com.tm.me.module.common;

import android.view.View;

class DismissDialogClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    DismissDialogClickListener(CourseGameWrapperController coursegamewrappercontroller)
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
