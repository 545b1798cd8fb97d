/*
 * Turns a server_time JSON value into a Date. The converter reads it from a response body, and
 * LoginResult reuses parseTime.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server time answer: {"server_time": ISO-8601 text or epoch milliseconds}.
 */
public class GetServerTimeResult {

	public static class GetServerTimeConverter implements IJsonConverter {

		@Override
		public String toJson(Object object) {
			return null;
		}

		@Override
		public Object toObject(String json) {
			try {
				return parseTime(new ObjectMapper().readTree(json).get("server_time"));
			} catch (Exception e) {
				// Unparseable text or a missing body gives null instead of an exception.
				return null;
			}
		}
	}

	static Date parseTime(JsonNode node) throws ParseException {
		if (node == null || node.isNull()) {
			return null;
		}
		if (node.isNumber()) {
			// A number is taken as epoch milliseconds.
			return new Date(node.asLong());
		}
		// Rewrites the zone so that SimpleDateFormat's Z pattern accepts it: "+08:00" becomes
		// "+0800", and a trailing "Z" becomes "+0000".
		String text = node.asText().replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2").replaceAll("Z$", "+0000");
		// Text with a fractional part is parsed with the SSS pattern.
		String pattern = text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : "yyyy-MM-dd'T'HH:mm:ssZ";
		return new SimpleDateFormat(pattern, Locale.US).parse(text);
	}
}
