package com.tm.me.module.common;

import android.view.View;

/**
 * Cancel button: closes whichever popup is current when clicked, not when created.
 */
class DismissClickListener2 implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    DismissClickListener2(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.settingsFragment.popup.dismiss();
    }
}
