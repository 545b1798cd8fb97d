/*
 * One key/value string pair attached to an EventInfo. The eventInfo field gives LitePal the
 * eventinfo_id column that EventInfoDao filters and joins on.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

public class EventInfoParam extends DataSupport {
	/** 参数的key */
	private String key;
	/** 参数的值 */
	private String value;

	private EventInfo eventInfo;

	public EventInfo getEventInfo() {
		return eventInfo;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
