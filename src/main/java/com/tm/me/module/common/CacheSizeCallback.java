/*
 * Receives the measured cache size from CacheManager and posts it to the UI thread of the settings
 * fragment's activity, where CacheSizeUpdater shows it.
 */
package com.tm.me.module.common;

class CacheSizeCallback implements ResultCallback<Long> {
    final SettingsFragment settingsFragment;

    CacheSizeCallback(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onResult(Long l) {
        ((SettingsController) this.settingsFragment.getActivity()).runOnUiThread(new CacheSizeUpdater(this, l));
    }

}
