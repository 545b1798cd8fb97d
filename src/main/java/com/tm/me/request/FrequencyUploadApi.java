/*
 * Posts a caller-given JSON string to the frequency upload endpoint. The outcome is relayed to the
 * caller's callback through a FrequencyUploadCallback.
 */
package com.tm.me.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.me.base.BaseRequest;
import com.tm.ml.net.RequestCallback;

public class FrequencyUploadApi extends BaseRequest {

	public final static String FREQUENCY_DOMAIN = "http://api.demo.example";
	public final static String FREQUENCY_UPLOAD = "/android/v1/frequency/upload";

	public FrequencyUploadApi(Context ctx, RequestQueue queue) throws Exception {
		super(ctx, queue);
	}

	public void uploadFrequency(String saveJson, final RequestCallback<Object> callback) {
		String url = FREQUENCY_DOMAIN + FREQUENCY_UPLOAD;

		// A null body is sent as an empty string instead of being passed on to post.
		String jsonBody = saveJson == null ? "" : saveJson;

		post(url, jsonBody, new FrequencyUploadCallback(this, callback));
	}
}
