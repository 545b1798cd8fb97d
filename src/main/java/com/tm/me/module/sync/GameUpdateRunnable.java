/*
 * Run on its own thread by SyncManager; it requests update info for games 1, 2 and 3 in that
 * order, and each answer arrives through GameInfoCallback.
 */
package com.tm.me.module.sync;

class GameUpdateRunnable implements Runnable {
	final SyncManager syncManager;

	GameUpdateRunnable(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void run() {
		syncManager.checkGameUpdate(1);
		syncManager.checkGameUpdate(2);
		syncManager.checkGameUpdate(3);
	}
}
