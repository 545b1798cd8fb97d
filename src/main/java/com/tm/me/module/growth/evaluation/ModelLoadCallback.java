/*
 * Wraps the caller's ResultCallback for loadSelfEvaluation: it stores the reply in the model's
 * selfEvaluation field and then forwards it. On a null reply, the field holds an empty
 * HSelfEvaluation and the caller receives null.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HSelfEvaluation;

class ModelLoadCallback implements ResultCallback<HSelfEvaluation> {
	final EvaluationModel model;
	private final ResultCallback callback;

	ModelLoadCallback(EvaluationModel model, ResultCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void onResult(HSelfEvaluation t) {
		model.selfEvaluation = new HSelfEvaluation();
		if(t != null) {
			model.selfEvaluation = t;
			callback.onResult(model.selfEvaluation);
		} else {
			callback.onResult(null);
		}
	}
}
