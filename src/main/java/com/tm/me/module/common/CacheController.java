/*
 * Starts an update check on the AppUpdater singleton and reports its boolean result to the caller
 * through a CacheCheckCallback.
 */
package com.tm.me.module.common;

import com.tm.me.base.BaseModel;
import com.tm.me.data.AppUpdater;

public class CacheController extends BaseModel {

	public void checkCache(ResultCallback<Boolean> callback) {
		AppUpdater.getInstance().checkUpdate(new CacheCheckCallback(this, callback));
	}

}
