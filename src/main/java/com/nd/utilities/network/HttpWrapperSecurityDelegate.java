/*
 * Adapts an HttpWrapper to IRequestDelegate, so security code can read the request's host, method
 * and path and add headers. It also keeps a name-value context map that is created on first
 * access.
 */
package com.nd.utilities.network;

import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class HttpWrapperSecurityDelegate implements IRequestDelegate {

	private HttpWrapper mClient;
	private Map<String, String> mContext;

	public HttpWrapperSecurityDelegate(HttpWrapper HttpWrapper) {
		mClient = HttpWrapper;
	}

	/**
	 * Before any setContext, getContext reads an empty map and so returns null.
	 */
	private Map<String, String> getContextKeeper() {
		if (mContext == null) {
			mContext = new HashMap<String, String>();
		}
		return mContext;
	}
	
	@Override
	public String getContext(String name) {
		return getContextKeeper().get(name);
	}

	@Override
	public String getHost() {
		String host = "";
		try {
			// A malformed final URL makes URI.create throw, and host stays "". URI.getHost can
			// also return null.
			host = URI.create(mClient.getFinalUrl()).getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}
	
	@Override
	public String getMethod() {
		HttpWrapper.Method method = mClient.getMethod();
		if (method == HttpWrapper.Method.GET) {
			return "GET";
		} else if (method == HttpWrapper.Method.POST) {
			return "POST";
		} else if (method == HttpWrapper.Method.DELETE) {
			return "DELETE";
		} else if (method == HttpWrapper.Method.PUT) {
			return "PUT";
		} else {
			// Any other method, including null, is reported as GET.
			return "GET";
		}
	}

	@Override
	public String getURI() {
		String host = getHost();
		if (host == null || host.isEmpty()) {
			return "";
		} else {
			String url = mClient.getFinalUrl();
			int indexHost = url.indexOf(host);
			return indexHost == -1 ? "" : url.substring(indexHost + host.length());
		}
	}
	
	@Override
	public void setContext(String name, String value) {
		getContextKeeper().put(name, value);
	}
	
	@Override
	public void setRequestHead(String name, String value) {
		mClient.addHeader(name, value);
	}
}
