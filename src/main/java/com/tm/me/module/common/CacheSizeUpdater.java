/*
 * Runs on the UI thread to write a byte count into the settings fragment's cache size text in
 * readable form.
 */
package com.tm.me.module.common;

import android.text.format.Formatter;

class CacheSizeUpdater implements Runnable {
    final CacheSizeCallback callback;

    CacheSizeUpdater(CacheSizeCallback callback, Long size) {
        this.callback = callback;
        this.size = size;
    }

    private final Long size;

    @Override
    public void run() {
        // formatFileSize turns raw bytes into a localized string: 1536 shows as roughly 1.5 KB,
        // and 0 shows as a zero-byte string.
        this.callback.settingsFragment.cacheSizeText.setText(Formatter.formatFileSize(this.callback.settingsFragment.getActivity(), this.size.longValue()));
    }
}
