/*
 * Persisted daily recommendation: the raw JSON text stored as a single string, together with the
 * integer lesson id it belongs to.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 每日推荐信息
 */
public class EveryDay extends DataSupport {
	private String EveryDayjson;
	private int lessonId;

	public String getEveryDayjson() {
		return EveryDayjson;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setEveryDayjson(String everyDayjson) {
		this.EveryDayjson = everyDayjson;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

}
