/*
 * Editor listener for the nickname field. When the action id is 6 it asks ProfileInfoView to hide
 * the keyboard, and it returns false so the default handling still runs.
 */
package com.tm.me.module.profile;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final ProfileInfoView owner;

    EditorActionListener(ProfileInfoView owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            owner.hideKeyboard();
        }

        return false;
    }
}
