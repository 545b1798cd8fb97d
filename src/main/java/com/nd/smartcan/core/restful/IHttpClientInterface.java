package com.nd.smartcan.core.restful;

/**
 * One request that can be stored and sent again (pending queue).
 */
public interface IHttpClientInterface {

	String getFinalUrl();

	String getMethodString();

	String getPostFields();

	boolean isError();

	boolean sendRequest();

	void setMethod(String methodString);
}
