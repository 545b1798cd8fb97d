/*
 * Persisted statistics event: an event name, the time it was recorded, a sync flag and its
 * key/value parameters. LitePal links the parameters through the eventinfo_id column on
 * EventInfoParam rows.
 */
package com.tm.me.dao;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 通用统计事件
 */
public class EventInfo extends DataSupport {

	/** 事件的名字 */
	private String eventId;
	private int syncFlag; // 0为未同步，1为已同步
	/** 当前时间 */
	private Long currentTime;

	private List<EventInfoParam> eventInfoParams;

	/**
	 * Overridden as public so that EventInfoDao, in another package from DataSupport, can read
	 * this event's row id to look up its parameters.
	 */
	@Override
	public long getBaseObjId() {
		return super.getBaseObjId();
	}

	public Long getCurrentTime() {
		return currentTime;
	}

	public String getEventId() {
		return eventId;
	}

	public List<EventInfoParam> getEventInfoParams() {
		return eventInfoParams;
	}

	public int getSyncFlag() {
		return syncFlag;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventInfoParams(List<EventInfoParam> eventInfoParams) {
		this.eventInfoParams = eventInfoParams;
	}

	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}

}
