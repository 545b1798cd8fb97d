/*
 * Turns a user-messages response into VMessage objects appended to the list created in
 * MessageRequest.getUserMessages, then passes that list to the wrapped callback. Failures are
 * logged through AppLog before being forwarded. Parsing matches the history-messages callback,
 * except that messages are not marked read here.
 */
package com.tm.me.request;

import com.tm.me.crash.AppLog;
import com.tm.me.module.common.center.VMessage;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;
import com.tm.ml.net.TJsonArray;

import java.util.List;

import org.json.JSONException;

class UserMessagesCallback implements RequestCallback<Object> {
	final MessageRequest request;
	private final RequestCallback callback;
	private final List messages;

	UserMessagesCallback(MessageRequest request, List messages, RequestCallback callback) {
		this.request = request;
		this.messages = messages;
		this.callback = callback;
	}

	@Override
	public void onFail(int errorCode, String error) {
		AppLog.e("%s", "code:" + errorCode + ",message:" + error);
		callback.onFail(errorCode, error);
	}

	@Override
	public void onSuccess(Object result) {
		// A null result skips parsing, so the callback still gets success with the list as passed
		// in.
		if (result != null) {
			TJson json = (TJson) result;
			try {
				TJsonArray jsonMessages = json.getJSONArray("mesList");
				if (jsonMessages != null) {
					for (int i = 0; i < jsonMessages.length(); i++) {
						// A malformed entry is printed and skipped while the remaining entries are
						// still parsed.
						try {
							TJson jsonMessage = jsonMessages.getJSONObject(i);
							// "id" becomes the type and "status" becomes the read count.
							int type = jsonMessage.getInt("id");
							String title = jsonMessage.getString("title");
							String image_url = jsonMessage.getString("icon");
							String content = jsonMessage.getString("summary");
							long timestamp = jsonMessage.getLong("created_time");
							String link = jsonMessage.getString("url");
							int read_count = jsonMessage.getInt("status");
							VMessage message = new VMessage();
							message.setContent(content);
							message.setImageUrl(image_url);
							message.setType(type);
							message.setLink(link);
							message.setReadCount(read_count);
							message.setTimestamp(timestamp);
							message.setTitle(title);
							messages.add(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This is reached even if reading mesList throws, so callers may get a partially filled or
		// empty list as success.
		callback.onSuccess(messages);
	}
}
