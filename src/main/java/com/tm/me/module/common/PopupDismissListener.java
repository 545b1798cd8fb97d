package com.tm.me.module.common;

import android.widget.PopupWindow;

/**
 * Runs on every close of a showDialog popup and resets updateState to 0.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SettingsFragment settingsFragment;

    PopupDismissListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onDismiss() {
        ((SettingsController) this.settingsFragment.getActivity()).updateState = 0;
    }
}
