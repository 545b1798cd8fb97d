/*
 * Forwards the API's detail result unchanged to the wrapped callback, so every answer, even a null
 * one, reaches the caller once.
 */
package com.tm.me.module.knowledge;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;

class DetailRequestCallback implements ResultCallback<HKnowledge>{

	final DetailModel model;
	private final ResultCallback<HKnowledge> callback;

	DetailRequestCallback( DetailModel knowledgeDetailModel, ResultCallback<HKnowledge> callback) {
		this.model = knowledgeDetailModel;
		this.callback = callback;
	}

	@Override
	public void onResult(HKnowledge input) {
		
		// Both branches deliver the same value, so the receiver must handle null itself.
		if (input != null) {
			callback.onResult(input);	
		} else {
			callback.onResult(null);
		}
	}
}
