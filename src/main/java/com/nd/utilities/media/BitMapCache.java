/*
 * Lazily created singleton around a string-keyed LruCache that counts both its capacity and each
 * entry's size in kilobytes, so the bound compares like units.
 */
package com.nd.utilities.media;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Process-wide bitmap cache, bounded to an eighth of the VM's memory.
 */
public class BitMapCache {

    private static BitMapCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private BitMapCache() {
        // E.g. a 64 MB heap limit gives 65536 KB / 8 = 8192 KB of capacity.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it costs 40000 / 1024 = 39 KB;
                // integer division makes a bitmap under 1 KB count as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static synchronized BitMapCache instance() {
        if (sInstance == null) {
            sInstance = new BitMapCache();
        }
        return sInstance;
    }

    public Bitmap getBitmapCacheByKey(String key) {
        return key == null ? null : mCache.get(key);
    }

    public void addBitmapCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
