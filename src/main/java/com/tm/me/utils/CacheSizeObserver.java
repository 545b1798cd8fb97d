/*
 * Receives the system's package-size result and hands only its cacheSize, in bytes, to the stored
 * callback; the succeeded flag is not checked.
 */
package com.tm.me.utils;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.tm.me.module.common.ResultCallback;

class CacheSizeObserver extends IPackageStatsObserver.Stub {
	final CacheManager manager;
	
	private final ResultCallback callback;
	
	CacheSizeObserver(CacheManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		callback.onResult(pStats.cacheSize);
	}
}
