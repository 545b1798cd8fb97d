/*
 * Static helpers that write and read EventInfo rows and their EventInfoParam rows through LitePal.
 * onEvent saves the parameters and then a time-stamped event. findUnsynced loads events whose
 * syncFlag is not 1 and attaches each event's parameters by row id. sumGameTimeBetween totals the
 * GAME_TIME parameter values of two game event names within a time window.
 */
package com.tm.me.dao;

import android.database.Cursor;

import java.util.List;

import org.litepal.crud.DataSupport;

public class EventInfoDao {
	/**
	 * 查询大于旧的时间且小于新的时间之间的所有RT_IN_PLAN_GAME和RT_IN_COURSE_GAME事件的GAME_TIME之和
	 * 
	 * @param oldTime
	 * @param newTime
	 * @return
	 */
	public static int sumGameTimeBetween(long oldTime, long newTime) {
		// Both time bounds are exclusive (> and <) and are compared with the millisecond
		// timestamps that onEvent stores. The join matches each event's id to its parameters'
		// eventinfo_id.
		Cursor cursor = DataSupport
				.findBySQL(
						"SELECT SUM(T2.VALUE) FROM eventinfo T1,eventinfoparam t2 WHERE T1.CURRENTTIME>? AND T1.CURRENTTIME<? AND T1.ID=T2.eventinfo_id AND T2.KEY='GAME_TIME'  AND (T1.EVENTID='RT_IN_PLAN_GAME' OR T1.EVENTID='RT_IN_COURSE_GAME') ",
						String.valueOf(oldTime), String.valueOf(newTime));
		cursor.moveToFirst();
		int int1 = cursor.getInt(0);
		cursor.close();
		return int1;
	}

	/**
	 * 获取还没有同步的事件
	 * 
	 * @return
	 */
	public static List<EventInfo> findUnsynced() {
		// syncFlag<>1 counts every value other than 1 as unsynced, including the default 0.
		List<EventInfo> list = DataSupport.where(" syncFlag<>1 ").find(
				EventInfo.class);
		if (list != null && list.size() != 0) {
			// 添加每个事件中的参数
			for (int i = 0; i < list.size(); i++) {
				try {
					// A failed parameter lookup is printed and skipped, so that event stays in the
					// result without its parameters.
					list.get(i)
							.setEventInfoParams(
									DataSupport
											.where(" eventinfo_id=? ",
													String.valueOf(list.get(i)
															.getBaseObjId()))
											.find(EventInfoParam.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 保存事件
	 * 
	 * @param eventInfo
	 */
	public static void saveEvent(EventInfo eventInfo) {
		if (eventInfo == null) {
			return;
		}
		eventInfo.save();
	}
	public static void onEvent(String eventId,
			List<EventInfoParam> eventInfoParams) {
		DataSupport.saveAll(eventInfoParams);
		EventInfo info = new EventInfo();
		info.setEventId(eventId);
		info.setCurrentTime(System.currentTimeMillis());
		info.setEventInfoParams(eventInfoParams);
		info.save();
	}
}
