/*
 * Upload result for one event: success sets the event's sync flag to 1 and saves it through
 * EventInfoDao, and failure leaves the event unchanged.
 */
package com.tm.me.module.sync;

import com.tm.me.dao.EventInfo;
import com.tm.me.dao.EventInfoDao;
import com.tm.ml.net.RequestCallback;

class EventSyncCallback implements RequestCallback<Object> {
	final SyncManager owner;
	private final EventInfo event;

	EventSyncCallback(SyncManager syncManager, EventInfo eventInfo) {
		this.owner = syncManager;
		this.event = eventInfo;
	}

	@Override
	public void onSuccess(Object result) {
		event.setSyncFlag(1);
		EventInfoDao.saveEvent(event);
	}

	@Override
	public void onFail(int code, String msg) {
	}
}
