package com.tm.me.module.common;

import android.view.View;

class CloseDialogClickListener
    implements android.view.View.OnClickListener
{
    final CourseGameWrapperController controller;

    CloseDialogClickListener(CourseGameWrapperController coursegamewrappercontroller)
    {
        controller = coursegamewrappercontroller;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            controller.alertDialog.dismiss();
            controller.alertDialog.cancel();
        }
        catch(Exception exception) { }
        controller.closeDialog();
    }
}
