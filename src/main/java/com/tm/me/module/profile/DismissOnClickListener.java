/*
 * Click listener for ChildProfileFragment's delete dialog. It first calls hideDeleteMarks. Then,
 * if deleteDialog exists and is showing, it both dismisses and cancels it, ignoring any exception.
 */
package com.tm.me.module.profile;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ChildProfileFragment owner;

    DismissOnClickListener(ChildProfileFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideDeleteMarks();
        try {
            if (owner.deleteDialog != null && owner.deleteDialog.isShowing()) {
                owner.deleteDialog.dismiss();
                owner.deleteDialog.cancel();
            }
        } catch (Exception e) {

        }
    }
}
