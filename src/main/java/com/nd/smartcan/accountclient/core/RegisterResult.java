/*
 * Maps a registration response's user_id, nick_name and user_name into fields. The nested
 * converter builds a RegisterResult, or returns null for text that is not an object or fails to
 * parse.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.IJsonConverter;

/**
 * The answer to a registration: the new user.
 */
public class RegisterResult {

	public long userId;
	public String nickName;
	public String userName;

	public static class LoginResultConverter implements IJsonConverter {

		@Override
		public String toJson(Object object) {
			return null;
		}

		@Override
		public Object toObject(String json) {
			try {
				JsonNode node = new ObjectMapper().readTree(json);
				if (node == null || !node.isObject()) {
					return null;
				}
				RegisterResult result = new RegisterResult();
				// A missing user_id gives 0, and missing names give null.
				result.userId = node.path("user_id").asLong();
				result.nickName = node.path("nick_name").asText(null);
				result.userName = node.path("user_name").asText(null);
				return result;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
