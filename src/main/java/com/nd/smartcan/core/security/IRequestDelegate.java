package com.nd.smartcan.core.security;

/**
 * A view of one request for the security handlers.
 */
public interface IRequestDelegate {

	String getContext(String name);

	String getHost();

	String getMethod();

	String getURI();

	void setContext(String name, String value);

	void setRequestHead(String name, String value);
}
