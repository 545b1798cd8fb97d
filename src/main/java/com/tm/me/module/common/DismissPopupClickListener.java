/*
 * Cancel-button handler for the clear-cache dialog. It only closes the fragment's current popup
 * and clears nothing.
 */
package com.tm.me.module.common;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    DismissPopupClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.settingsFragment.popup.dismiss();
    }
}
