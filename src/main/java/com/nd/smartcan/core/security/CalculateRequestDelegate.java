/*
 * Fixed-value IRequestDelegate that SecurityDelegate.calculateMACContent hands to the MAC
 * calculator: it reports the method, host and resource ID given at construction, returns null for
 * every context key and ignores all writes.
 */
package com.nd.smartcan.core.security;

class CalculateRequestDelegate implements IRequestDelegate {

	private String mMethod;
	private String mHost;
	private String mResourceID;
	
	public CalculateRequestDelegate( final String method, 
			final String host, final String resourceID ) {
		mMethod = method;
		mHost = host;
		mResourceID = resourceID;
	}
	
	@Override
	public String getContext(String key) {
		return null;
	}

	@Override
	public String getHost() {
		return mHost;
	}

	@Override
	public String getMethod() {
		return mMethod;
	}

	@Override
	public String getURI() {
		return mResourceID;
	}

	@Override
	public void setContext(String key, String value) {
	}

	@Override
	public void setRequestHead(String key, String value) {
	}

}
