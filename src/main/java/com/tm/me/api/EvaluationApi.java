package com.tm.me.api;

import android.content.Context;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.request.HPropertyTable;
import com.tm.me.request.HSelfEvaluation;
import com.tm.ml.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评相关API
 */
public interface EvaluationApi
{

	/**
	 * 查询属性表
	 */
	public void loadPropertyTables(int courseId, final RequestCallback<List<HPropertyTable>> callback);

	/**
	 * 查询自我测评
	 */
	public void loadSelfEvaluation(final Context context, final long userId, final int week, int phaseId, final ResultCallback<HSelfEvaluation> callback);

	/**
	 * 获取测评结果
	 */
	public void loadEvaluationResult(final Context context, final String userId, final ArrayList<Integer> propIds, final Long upProps, final Long downProps,
			final RequestCallback<HEvaluationResult> callback);

}
