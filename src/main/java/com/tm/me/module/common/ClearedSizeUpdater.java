/*
 * Runs on the UI thread and replaces the "Calculating..." placeholder with the cache size measured
 * after clearing. It reaches the fragment back through the callback chain.
 */
package com.tm.me.module.common;

import android.text.format.Formatter;

class ClearedSizeUpdater implements Runnable {
    final ClearedSizeCallback callback;

    ClearedSizeUpdater(ClearedSizeCallback callback, Long size) {
        this.callback = callback;
        this.size = size;
    }

    private final Long size;

    @Override
    public void run() {
        // Walks callback, clear callback, click listener, then fragment to reach the text view and
        // activity context needed by formatFileSize.
        this.callback.clearCacheCallback.clickListener.settingsFragment.cacheSizeText.setText(Formatter.formatFileSize(this.callback.clearCacheCallback.clickListener.settingsFragment.getActivity(), this.size.longValue()));
    }
}
