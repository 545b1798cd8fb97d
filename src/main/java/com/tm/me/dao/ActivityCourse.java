/*
 * Stores one activity lesson that belongs to a Course: its text, icon, game id, progress and
 * schedule values. Apart from plain accessors, getLessonSequence finds this object in the owning
 * Course's activity list and returns its 1-based position.
 */
package com.tm.me.dao;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * ActivityCourse
 * 宝贝计划，综合课程
 */
public class ActivityCourse extends DataSupport implements Serializable{
	private String content;// 介绍
	/**
	 * Link back to the owning Course. getLessonSequence reads this Course's activity list, so the
	 * result stays 0 unless this field is set and that list contains this very object.
	 */
	private Course course;// 所属课程
	private long courseId;// 所属课程的ID
	private int gameId; // 游戏id
	private String icon;// 图标
	private String name;// 综合课程的名字
	private int percentage;// 百分比，当前进度的数值
	private String preparation;// 准备
	private String properties;// 开发能力
	private String summary;// 课程概要
	private int time;// 单次课程时间
	private int weeklyTimes;// 每周次数

	public String getContent() {
		return content;
	}

	public Course getCourse() {
		return course;
	}

	public long getCourseId() {
		return courseId;
	}

	public int getGameId() {
		return gameId;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * 获取课程在整个课程中的索引（从1开始，未找到时为0）
	 * 
	 * @return
	 */
	public int getLessonSequence() {
		// Matching is by reference (==), not equals. A separately loaded copy with the same data
		// is not found and gives 0. Example: if this object is the third list element, the loop
		// stops at i = 2 and returns 3.
		if (course != null) {
			List<ActivityCourse> activityCourses = course
					.getActivityCourses();
			if (activityCourses != null && activityCourses.size() != 0) {
				for (int i = 0; i < activityCourses.size(); i++) {
					if (activityCourses.get(i) == this) {
						return  (i + 1);
					}
				}
			}
		}
		// Reached when course is null, when its list is null or empty, or when this object is not
		// in the list.
		return 0;
	}

	public String getName() {
		return name;
	}

	public int getPercentage() {
		return percentage;
	}

	public String getPreparation() {
		return preparation;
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

	public void setContent(String content) {
		this.content = content;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public void setPreparation(String preparation) {
		this.preparation = preparation;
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
