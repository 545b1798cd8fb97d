/*
 * Runnable that calls DataCacheUtil.backupAll on whatever thread runs it; run does not use the
 * stored controller.
 */
package com.tm.me.module.course;

import com.tm.me.utils.DataCacheUtil;

class DataSyncTask implements Runnable {

	final GeneralCourseController controller;

	DataSyncTask(GeneralCourseController controller) {

		this.controller = controller;
	}

	@Override
	public void run() {
		DataCacheUtil.backupAll();
	}

}
