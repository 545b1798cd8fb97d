/*
 * Lazily creates one CourseRepository on the first call and returns it as the shared DataApi.
 */
package com.tm.me.api;

import com.tm.me.notice.course.CourseRepository;

/**
 * 课程API提供者
 */
public class DataApiProvider
{
	private static DataApi interest = null;

	public static DataApi getInstance()
	{
		if (interest == null)
		{
			interest = new CourseRepository();
		}
		return interest;
	}
}
