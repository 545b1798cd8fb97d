package com.tm.me.api;

import com.tm.me.dao.Course;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.course.WeeklyQuestion;
import com.tm.me.request.HEveryDay;
import com.tm.me.request.HEverydayStory;
import com.tm.me.request.HGameDetail;
import com.tm.me.request.HWeeklyReport;
import com.tm.ml.net.RequestCallback;

import java.util.List;

/**
 * 课程API
 */
public interface DataApi
{

	/**
	 * 提交数据
	 */
	public void submitData(String userId, int courseId, int stageId, int day, final RequestCallback<Object> callback);

	/**
	 * 提交记录
	 */
	public void submitRecord(String userId, int courseId, int stageId, final RequestCallback<Object> callback);

	/**
	 * 查询课程
	 */
	public void loadCourse(boolean bRemember, final ResultCallback<Course> callback);

	/**
	 * 查询游戏详情
	 */
	public void loadGameDetail(int userId, final RequestCallback<List<HGameDetail>> callback);

	/**
	 * 读取每日一练数据
	 */
	public void loadEveryDay(int userId, int start, String end, final RequestCallback<HEveryDay> callback);

	/**
	 * 读取每日一练故事
	 */
	public void loadEverydayStory(int id, final RequestCallback<List<HEverydayStory>> callback);

	/**
	 * 课程分类列表
	 */
	public void loadCourseList(final ResultCallback<List<WeeklyQuestion>> callback);

	/**
	 * 每周复盘
	 */
	public void loadWeeklyReport(String week, String sn, ResultCallback<List<HWeeklyReport>> callback);

}
