/*
 * Handles the confirm button of the clear-cache dialog. It closes the dialog, shows a placeholder,
 * then starts clearing the cache through CacheManager.
 */
package com.tm.me.module.common;

import android.view.View;

import com.tm.me.utils.CacheManager;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ClearCacheClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        this.settingsFragment.popup.dismiss();
        // The placeholder reads "Calculating..." and stays until ClearedSizeUpdater writes the new
        // size at the end of the clear chain.
        this.settingsFragment.cacheSizeText.setText("正在计算...");
        CacheManager.getInstance(this.settingsFragment.getActivity()).clearCache(new ClearCacheCallback(this));
    }
}
