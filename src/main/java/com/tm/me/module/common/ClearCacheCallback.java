/*
 * Runs once CacheManager has finished clearing the cache. Whatever the boolean result, it asks for
 * a fresh cache size, which ClearedSizeCallback then displays.
 */
package com.tm.me.module.common;

import com.tm.me.utils.CacheManager;

class ClearCacheCallback implements ResultCallback<Boolean> {
    final ClearCacheClickListener clickListener;

    ClearCacheCallback(ClearCacheClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Boolean cleared) {
        CacheManager.getInstance(this.clickListener.settingsFragment.getActivity()).getCacheSize(new ClearedSizeCallback(this));
    }
}
