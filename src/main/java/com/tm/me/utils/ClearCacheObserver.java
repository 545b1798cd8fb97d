/*
 * Receives the system's notice that cache removal finished and passes its succeeded flag to the
 * stored callback; the package name is ignored.
 */
package com.tm.me.utils;

import android.content.pm.IPackageDataObserver;

import com.tm.me.module.common.ResultCallback;

class ClearCacheObserver extends IPackageDataObserver.Stub {
	final CacheManager manager;
	
	private final ResultCallback callback;
	
	ClearCacheObserver(CacheManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onRemoveCompleted(final String packageName, final boolean succeeded) {
		callback.onResult(succeeded);
	}
}
