/*
 * Closes the owning fragment's current dialog when the cancel button of the update prompt is
 * tapped.
 */
package com.tm.me.module.boot;

import android.view.View;

class CancelClickListener
        implements View.OnClickListener {
    final UpdateFragment owner;

    CancelClickListener(UpdateFragment paramUpdateController) {
        this.owner = paramUpdateController;
    }

    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
