/*
 * Stores one game lesson that belongs to a Course: icon URL, game id, name, summary, developed
 * abilities, time per session, weekly count and progress percentage. Apart from plain accessors,
 * getLessonSequence finds this object in the owning Course's game list and returns its 1-based
 * position.
 */
package com.tm.me.dao;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * GameCourse
 * 宝贝计划，游戏课程
 */
public class GameCourse extends DataSupport implements Serializable{
	private long id; // 课程的ID
	/** iconURL */
	private String iconURL;// 图标URL
	/** gameId */
	private int gameId; // 游戏id
	/** name */
	private String name;// 游戏课程的名字
	/** summary */
	private String summary;
	/** properties */
	private String properties;// 开发能力
	/** time */
	private int time;// 单次课程时间
	/** weeklyTimes */
	private int weeklyTimes;// 每周次数
	/** percentage */
	private int percentage;// 百分比，当前进度的数值
	/** courseId */
	private long courseId; // 所属课程的ID
	/** course */
	private Course course;

	public Course getCourse() {
		return course;
	}

	public long getCourseId() {
		return courseId;
	}

	public int getGameId() {
		return gameId;
	}

	public String getIconURL() {
		return iconURL;
	}

	public long getId() {
		return id;
	}

	/**
	 * 获取课程在整个课程中的索引（从1开始，未找到时为0）
	 * 
	 * @return
	 */
	public int getLessonSequence() {
		// Matching is by reference (==), not equals, so an equal copy loaded separately is not
		// found. Example: a list of 4 with this object last stops at i = 3 and returns 4.
		if (course != null) {
			List<GameCourse> GameCourses = course.getGameCourses();
			if (GameCourses != null && GameCourses.size() != 0) {
				for (int i = 0; i < GameCourses.size(); i++) {

					if (GameCourses.get(i) == this) {
						return  i + 1;
					}

				}
			}
		}
		// Reached when course is null, when its game list is null or empty, or when this object is
		// absent.
		return 0;
	}

	public String getName() {
		return name;
	}

	public int getPercentage() {
		return percentage;
	}

	public String getProperties() {
		return properties;
	}

	public String getSummary() {
		return summary;
	}

	public int getTime() {
		return time;
	}

	public int getWeeklyTimes() {
		return weeklyTimes;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setWeeklyTimes(int weeklyTimes) {
		this.weeklyTimes = weeklyTimes;
	}
}
