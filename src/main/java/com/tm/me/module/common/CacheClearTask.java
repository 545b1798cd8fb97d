/*
 * Runnable that calls DataCacheUtil.backupAll. MainWrapperController starts it on a new thread
 * when it is destroyed.
 */
package com.tm.me.module.common;

import com.tm.me.utils.DataCacheUtil;

class CacheClearTask implements Runnable {
	final MainWrapperController controller;

	CacheClearTask(MainWrapperController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		DataCacheUtil.backupAll();
	}
}
