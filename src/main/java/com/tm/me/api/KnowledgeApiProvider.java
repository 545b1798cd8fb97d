/*
 * Lazily builds one KnowledgeRepository on the first request and returns that same KnowledgeApi on
 * later calls.
 */
package com.tm.me.api;

import com.tm.me.notice.course.KnowledgeRepository;

/**
 * 知识相关API提供者
 */
public class KnowledgeApiProvider
{
	private static KnowledgeApi interest = null;

	public static KnowledgeApi getInstance()
	{
		if (interest == null)
		{
			interest = new KnowledgeRepository();
		}
		return interest;
	}
}
