/*
 * Handles the game info fetched for one game id. When the result says an update is needed, the
 * session's level flag for that id becomes true. A null result, or one needing no update, changes
 * nothing.
 */
package com.tm.me.module.sync;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HGameInfo;

import java.util.Map;

class GameInfoCallback implements ResultCallback<HGameInfo> {
	final SyncManager syncManager;
	private final int gameId;

	GameInfoCallback(SyncManager syncManager, int gameId) {
		this.syncManager = syncManager;
		this.gameId = gameId;
	}

	@Override
	public void onResult(HGameInfo result) {
		if (result != null) {
			AppLog.i("%s", "result++++" + result.getGameId() + ";" + result.getVersion());
			// The flag is keyed by the gameId given at construction; for example, checking game 2
			// with an update needed sets flags[2] to true.
			if (result.isNeedUpdate()) {
				AppLog.i("%s", "needUpdate++++:" + gameId);
				Map<Integer, Boolean> updateflags = UserSession.getInstance().getLevelFlags();
				Boolean flag = updateflags.get(gameId);
				if (flag == null || !flag.booleanValue()) {
					try {
						// Any exception from the put is swallowed, and the flag keeps its old
						// value.
						updateflags.put(gameId, true);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
