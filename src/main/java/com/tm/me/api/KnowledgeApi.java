package com.tm.me.api;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;
import com.tm.me.request.HKnowledgeKeyWord;

import java.util.List;

/**
 * 知识库API
 */
public interface KnowledgeApi
{

	/**
	 * 知识库是否已经加载过
	 */
	public boolean isReady();

	/**
	 * 获取已经加载的知识列表
	 */
	public List<HKnowledge> getKnowledgeList();

	/**
	 * 查询关键字
	 */
	public void loadKeyWords(ResultCallback<List<HKnowledgeKeyWord>> callback);

	/**
	 * 查询知识库
	 */
	public void loadKnowledgeList(int courseId, final ResultCallback<List<HKnowledge>> callback);

	/**
	 * 查询Knowledge详情
	 */
	public void loadKnowledgeDetail(int knowledgeId, final ResultCallback<HKnowledge> callback);

	/**
	 * 根据关键字查询Knowledge
	 */
	public void loadKnowledgeListByKey(int courseId, String keywordId, final ResultCallback<List<HKnowledge>> callback);

	/**
	 * 根据关键字搜索Knowledge
	 */
	public void searchKnowledge(String keyword, final ResultCallback<List<HKnowledge>> callback);

}
