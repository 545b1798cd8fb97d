/*
 * Runs the background startup work after StartupController.enterMain. It creates tables, checks
 * versions of games 1 to 3, restores cached data and the latest profile when no profile is active,
 * and starts the sync. It then forwards to MainWrapperController and closes the startup
 * controller, with all steps running in sequence on this thread.
 */
package com.tm.me.module.boot;

import com.tm.me.dao.ProfileDao;
import com.tm.me.data.AppUpdater;
import com.tm.me.module.common.MainWrapperController;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.module.sync.SyncManager;
import com.tm.me.utils.DataCacheUtil;

class InitThread extends Thread {
	final StartupController controller;

	InitThread(StartupController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Exceptions from initTables or the version checks are not caught here, so they end the
		// thread before the forward.
		AppUpdater.initTables();

		GameFiles.checkGameVersion(1);
		GameFiles.checkGameVersion(2);
		GameFiles.checkGameVersion(3);

		UserSession instance = UserSession.getInstance();
        // Caches are restored only when no profile is active. Any exception skips the remaining
        // restores and is printed.
        if (instance.getCurrentProfile() == null) {
			try {
				DataCacheUtil.restoreCourses();
				DataCacheUtil.restoreProfile();
				DataCacheUtil.restoreTests();
				DataCacheUtil.restoreEvaluationInfo();
				DataCacheUtil.restoreTestResults();

				if (ProfileDao.findLatestProfile() != null) {
					UserSession.getInstance().setCurrentProfile(ProfileDao.findLatestProfile().getChildId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// startSync catches its own exceptions, so the forward below still runs when a sync step
		// fails.
		SyncManager.getInstance().startSync();

		controller.forward(MainWrapperController.class);

		controller.close();
	}
}
