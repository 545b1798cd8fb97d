/*
 * Lazily creates one SurveyEvaluation on the first getInstance call and returns that same instance
 * afterwards.
 */
package com.tm.me.api;

import com.tm.me.notice.course.SurveyEvaluation;

/**
 * 测评API提供者
 */
public class EvaluationApiProvider
{
	private static EvaluationApi evaluation = null;

	public static EvaluationApi getInstance()
	{
		if (evaluation == null)
		{
			evaluation = new SurveyEvaluation();
		}
		return evaluation;
	}
}
