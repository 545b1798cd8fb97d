/*
 * Stores one child's course plan: start and end times, local progress counters, and the lists of
 * its game and activity lessons. Lesson and test id lists are kept as bracketed comma text such as
 * [1,2,3]. setParentLessonIds and setTestIdArray build that text from a List. getParentLessonIds
 * parses it back into ints, and getParentDisplayProgress divides parentProgress by that count to
 * get a percentage.
 */
package com.tm.me.dao;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Course
 * 宝贝计划，课程
 */
public class Course extends DataSupport implements Serializable{

	private long id;// 本地的id
	private long activityCourseStartTime;// 该课程的所有综合课程的开始时间
	private long childId;// 子女ID
	private long lessonLastEndTime;// 上一次最后完成的time，毫秒
	private long parentCourseStartTime;// 第一课，开始时间
	private int parentProgress;// 父课程本地进度
	private int parentCourseWeekSequence;// 课程在所有课程中的周顺序
	private String planId; // 学习计划的ID
	/**
	 * getParentLessonIds drops the first and last character and expects only comma-separated
	 * integers between them.
	 */
	private String lessonIds;// 父课程课id数组，形如[1,2,3]
	private String testIds;// 试题id数组，形如[1,2,3]

	private int activityProgress;// 综合(子)课程本地进度
	private int gameProgress;// 游戏(子)课程本地进度

	private List<GameCourse> gameCourses;// 游戏课程列表
	private List<ActivityCourse> activityCourses;// 综合课程列表

	public long getActivityCourseStartTime() {
		return activityCourseStartTime;
	}

	public List<ActivityCourse> getActivityCourses() {
		return activityCourses;
	}

	public int getActivityProgress() {
		return activityProgress;
	}

	public long getChildId() {
		return childId;
	}

	public List<GameCourse> getGameCourses() {
		return gameCourses;
	}

	public int getGameProgress() {
		return gameProgress;
	}

	public long getId() {
		return id;
	}

	public String getLessonIds() {
		return lessonIds;
	}

	public long getLessonLastEndTime() {
		return lessonLastEndTime;
	}

	public long getParentCourseStartTime() {
		return parentCourseStartTime;
	}

	public int getParentCourseWeekSequence() {
		return parentCourseWeekSequence;
	}

	/**
	 * 显示的百分比
	 * 
	 * @return
	 */
	public int getParentDisplayProgress() {
		int[] parentLessonIds = getParentLessonIds();
		// A null id array covers a null, too-short or unparseable lessonIds string. All of these
		// give 0 instead of dividing.
		if (parentLessonIds == null) {
			return 0;
		}
		if (parentLessonIds.length == 0 || parentProgress == 0) {
			return 0;
		}
		// Example: lessonIds [4,5,6,7] gives 4 ids. With parentProgress 3, 3 * 100.0 / 4 = 75.0,
		// which is floored to 75. The float multiply keeps the fraction until floor, so 1 of 3
		// gives 33.
		return (int) Math.floor(parentProgress * 100.0F / parentLessonIds.length);
	}

	/**
	 * 解析父课程的课程ID数组
	 * 
	 * @return
	 */
	public int[] getParentLessonIds() {
		// A length above 2 rules out null, the empty string and a bare []. The substring strips
		// the two outer characters, taken to be the brackets.
		if (lessonIds != null && lessonIds.length() > 2) {
			try {
				String[] arr = lessonIds.substring(1, lessonIds.length() - 1)
						.split(",");
				if (arr != null) {
					int[] intArray = new int[arr.length];
					for (int i = 0; i < intArray.length; i++) {
						// Integer.parseInt accepts only an optional sign and digits, so text such
						// as [1, 2] throws NumberFormatException. The catch turns that into a null
						// result.
						intArray[i] = Integer.parseInt(arr[i]);
					}
					return intArray;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public int getParentProgress() {
		return parentProgress;
	}

	public String getPlanId() {
		return planId;
	}

	public String getTestIds() {
		return testIds;
	}

	public void setActivityCourseStartTime(long activityCourseStartTime) {
		this.activityCourseStartTime = activityCourseStartTime;
	}

	public void setActivityCourses(List<ActivityCourse> activityCourses) {
		this.activityCourses = activityCourses;
	}

	public void setActivityProgress(int activityProgress) {
		this.activityProgress = activityProgress;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public void setGameCourses(List<GameCourse> gameCourses) {
		this.gameCourses = gameCourses;
	}

	public void setGameProgress(int gameProgress) {
		this.gameProgress = gameProgress;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLessonIds(String lessonIds) {
		this.lessonIds = lessonIds;
	}

	public void setLessonLastEndTime(long lessonLastEndTime) {
		this.lessonLastEndTime = lessonLastEndTime;
	}

	public void setParentCourseStartTime(long parentCourseStartTime) {
		this.parentCourseStartTime = parentCourseStartTime;
	}

	public void setParentCourseWeekSequence(int parentCourseWeekSequence) {
		this.parentCourseWeekSequence = parentCourseWeekSequence;
	}

	/**
	 * 设置父课程的课程ID数组，保存为形如[1,2,3]的字符串
	 * 
	 * @param lessons
	 */
	public void setParentLessonIds(List lessons) {
		// A null or empty list returns early and leaves the stored lessonIds unchanged instead of
		// clearing it.
		if (lessons == null || lessons.size() == 0) {
			return;
		}
		String lessonIds = "";
		for (int i = 0; i < lessons.size(); i++) {
			// Each element is appended through string concatenation after a comma, so the text
			// starts with one extra comma that substring(1) removes. Example: elements 3 and 8
			// build ",3,8" and store "[3,8]".
			lessonIds += "," + lessons.get(i);
		}
		this.lessonIds = "[" + lessonIds.substring(1) + "]";
	}

	public void setParentProgress(int parentProgress) {
		this.parentProgress = parentProgress;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	/**
	 * Same bracketed encoding as setParentLessonIds, written to testIds. A null or empty list
	 * leaves testIds as it was.
	 */
	public void setTestIdArray(List array) {
		if (array == null || array.size() == 0) {
			return;
		}
		String contributors = "";
		for (int i = 0; i < array.size(); i++) {
			contributors += "," + array.get(i);
		}
		this.testIds = "[" + contributors.substring(1) + "]";
	}

	public void setTestIds(String testIds) {
		this.testIds = testIds;
	}

}
