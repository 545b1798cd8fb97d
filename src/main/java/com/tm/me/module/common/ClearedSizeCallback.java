/*
 * Receives the cache size measured after clearing and posts it to the activity's UI thread through
 * ClearedSizeUpdater, the last step of the clear-cache chain.
 */
package com.tm.me.module.common;

class ClearedSizeCallback implements ResultCallback<Long> {
    final ClearCacheCallback clearCacheCallback;

    ClearedSizeCallback(ClearCacheCallback clearCacheCallback) {
        this.clearCacheCallback = clearCacheCallback;
    }

    @Override
    public void onResult(Long l) {
        ((SettingsController) this.clearCacheCallback.clickListener.settingsFragment.getActivity()).runOnUiThread(new ClearedSizeUpdater(this, l));
    }

}
