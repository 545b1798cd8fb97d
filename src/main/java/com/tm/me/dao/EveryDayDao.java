/*
 * Deletes every EveryDay row, swallowing any exception the delete throws.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 每日tips的Dao
 */
public class EveryDayDao {
	//删除所有的tips
	public static void deleteAllEveryDay() {
		try {
			DataSupport.deleteAll(EveryDay.class);
		} catch (Exception e) {
		}
	}
}
