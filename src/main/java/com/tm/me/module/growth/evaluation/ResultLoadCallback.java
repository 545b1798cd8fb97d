/*
 * Wraps the submit callback for submitAnswers. A success reply is stored in the model's
 * evaluationResult and forwarded through onSuccess, and a failure is passed on unchanged. On a
 * null reply, the field holds an empty HEvaluationResult and SubmitCallback or CompleteCallback
 * receives null.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.request.HEvaluationResult;
import com.tm.ml.net.RequestCallback;

class ResultLoadCallback implements RequestCallback<HEvaluationResult> {
	final EvaluationModel model;
	private final RequestCallback callback;

	ResultLoadCallback(EvaluationModel model, RequestCallback callback) {
		this.model = model;
		this.callback = callback;
	}

	public void handleResult(HEvaluationResult t) {
		model.evaluationResult = new HEvaluationResult();
		if(t!= null) {
			model.evaluationResult = t;
			callback.onSuccess(model.evaluationResult);
		} else {
			callback.onSuccess(null);
		}
		
		
	}

	@Override
	public void onFail(int errorCode, String errorMessage) {
		callback.onFail(errorCode, errorMessage);
	}

	@Override
	public void onSuccess(HEvaluationResult result) {
		handleResult(result);
	}

}
