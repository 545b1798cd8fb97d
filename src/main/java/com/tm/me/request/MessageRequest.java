/*
 * Builds JSON bodies keyed by the current session user and posts them through BaseRequest.post to
 * three message endpoints. Each call is paired with a callback class from this package that
 * converts the raw response for the caller's callback. For the two list calls, a fresh empty list
 * is created here and filled by the callback, so each request has its own result list.
 */
package com.tm.me.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.tm.me.base.BaseRequest;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.common.center.VMessage;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MessageRequest extends BaseRequest {

	public MessageRequest(Context context, RequestQueue queue) throws Exception {
		super(context, queue);
	}

	/**
	 * rowindex and pagesize are sent as the rowIndex and pageSize paging fields.
	 */
	public void getHistoryMessages(int rowindex, int pagesize, final RequestCallback<List<VMessage>> callback) {
		TJson json = new TJson();
		try {
			json.put("userId", UserSession.getInstance().getCurrentUserId());
			json.put("rowIndex", rowindex);
			json.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<VMessage> historyMessages = new ArrayList<VMessage>();
		post("http://api.service.example/android/v1/message/historymes", json.toString(), new HistoryMessagesCallback(this, historyMessages, callback));
	}
	
	public void changeMessageStatus(int mesId, final RequestCallback<Boolean> callback) {
		TJson json = new TJson();
		try {
			json.put("userId", UserSession.getInstance().getCurrentUserId());
			json.put("messageId", mesId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The caller receives true on success rather than the response body.
		post("http://api.service.example/android/v1/message/changestatus", json.toString(), new ChangeStatusCallback(this, callback));
	}

	public void getUserMessages(final RequestCallback<List<VMessage>> callback) {
		TJson json = new TJson();
		try {
			json.put("userId", UserSession.getInstance().getCurrentUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<VMessage> messages = new ArrayList<VMessage>();
		post("http://api.service.example/android/v1/message/usermessages", json.toString(), new UserMessagesCallback(this, messages, callback));
	}
}
