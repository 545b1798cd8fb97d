/*
 * Maps a token response into public fields. The converter returns null for text that is not a JSON
 * object or that fails to parse.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.util.Date;

/**
 * A token answer (login or refresh), or the error of a failed login.
 */
public class LoginResult {

	/**
	 * The converter does not set this field.
	 */
	public AccountException exception;
	public long uid;
	public String accessToken;
	public String refreshToken;
	public String macKey;
	public String macAlgorithm;
	public String expireAt;
	public Date serverTime;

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
				LoginResult result = new LoginResult();
				// Using path with asText(null) gives 0 for a missing user_id and null for any
				// missing string, so absent fields do not throw.
				result.uid = node.path("user_id").asLong();
				result.accessToken = node.path("access_token").asText(null);
				result.refreshToken = node.path("refresh_token").asText(null);
				result.macKey = node.path("mac_key").asText(null);
				result.macAlgorithm = node.path("mac_algorithm").asText(null);
				result.expireAt = node.path("expires_at").asText(null);
				// A malformed server_time throws ParseException, and the catch turns the whole
				// body into a null result.
				result.serverTime = GetServerTimeResult.parseTime(node.get("server_time"));
				return result;
			} catch (Exception e) {
				return null;
			}
		}
	}
}
