/*
 * Lazily creates one StandardScoreRepository on first use and returns it as the shared ToggleApi
 * thereafter.
 */
package com.tm.me.api;

import com.tm.me.notice.course.StandardScoreRepository;

/**
 * 开关标志API提供者
 */
public class ToggleApiProvider
{
	private static ToggleApi interest = null;

	public static ToggleApi getInstance()
	{
		if (interest == null)
		{
			interest = new StandardScoreRepository();
		}
		return interest;
	}
}
