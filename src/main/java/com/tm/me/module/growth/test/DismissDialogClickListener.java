/*
 * On click, dismisses and then cancels the controller's wifiDialog, but only when it is non-null
 * and showing; any exception thrown while closing it is discarded.
 */
package com.tm.me.module.growth.test;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final TestGuideController owner;

    DismissDialogClickListener(TestGuideController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.wifiDialog != null && owner.wifiDialog.isShowing()) {
                owner.wifiDialog.dismiss();
                owner.wifiDialog.cancel();
            }
        }catch(Exception e){
        }
    }

}
