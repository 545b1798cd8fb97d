package com.nd.smartcan.core.restful;

/**
 * Custom (de)serialiser of a request or response body.
 */
public interface IJsonConverter {

	String toJson(Object object);

	Object toObject(String json);
}
