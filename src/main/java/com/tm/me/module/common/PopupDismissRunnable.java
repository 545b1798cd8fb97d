package com.tm.me.module.common;

/**
 * Click action for showDialog popups; closes the popup that is current at run time.
 */
class PopupDismissRunnable implements Runnable {
    final SettingsFragment settingsFragment;

    PopupDismissRunnable(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void run() {
        this.settingsFragment.popup.dismiss();
    }
}
