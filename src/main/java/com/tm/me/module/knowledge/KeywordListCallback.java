/*
 * Receives the list loaded for a keyword filter and passes it, together with that keyword, to
 * KnowledgeView.cacheAndShowItems. A null result is passed on as null, so the view decides how to
 * show an empty or failed load.
 */
package com.tm.me.module.knowledge;

import com.tm.me.module.common.ResultCallback;

import java.util.List;

class KeywordListCallback implements  ResultCallback<List<KnowledgeItem>>{
	private final String keyword;
	final KnowledgeController controller;

	KeywordListCallback( KnowledgeController knowledgeController, String keyword) {
		this.controller = knowledgeController;
		this.keyword = keyword;
	}

	@Override
	public void onResult(final List<KnowledgeItem> result) {
		
		// Both branches pass the same value.
		if (result != null) {
			controller.listView.cacheAndShowItems(keyword,result);
		}else{
			controller.listView.cacheAndShowItems(keyword,null);
		}
		
	}
}
