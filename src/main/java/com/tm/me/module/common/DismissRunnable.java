/*
 * Click action for the share tip popup that closes whatever popup the settings fragment currently
 * holds.
 */
package com.tm.me.module.common;

class DismissRunnable implements Runnable {
    final SettingsFragment settingsFragment;

    DismissRunnable(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void run() {
        this.settingsFragment.popup.dismiss();
    }
}
