/*
 * Adapts a ClientResource and its HTTP method to IRequestDelegate, so security handlers can read
 * the method, host and path and write context values, cookies and headers onto that resource.
 * Reads use the resource's current URI on every call.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.URI;

public class RequestDelegateImpl implements IRequestDelegate {

	private ClientResource mClientResource;
	private String mMethod;
	
	public RequestDelegateImpl( ClientResource cr, String method ) {
		mClientResource = cr;
		mMethod = method;
	}
	
	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#getContext(java.lang.String)
	 */
	@Override
	public String getContext(String key) {
		return mClientResource.getContextParam(key);
	}

	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#getHost()
	 */
	@Override
	public String getHost() {
		
		String host = "";
		try {
			// URI.create throws on a malformed address, and the catch turns that into an empty
			// host.
			URI uri = URI.create( mClientResource.getURI() );
			host =  uri.getHost();
		} catch (Exception e) {
			e.printStackTrace();
			host = "";
		}
		
		return host;
	}

	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#getMethod()
	 */
	@Override
	public String getMethod() {
		return mMethod;
	}

	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#getURI()
	 */
	@Override
	public String getURI() {

		String host = getHost();
		if( host == null || host.length() == 0 ){
			return "";
		}
		
		String address = mClientResource.getURI();
		int index = address.indexOf(host);
		if( index == -1 ){
			return "";
		}
		return address.substring( index + host.length());
	}

	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#setContext(java.lang.String, java.lang.String)
	 */
	@Override
	public void setContext(String key, String value) {
		mClientResource.setContextParam( key, value );
	}

	/*
	 * @see com.nd.smartcan.core.security.IRequestDelegate#setRequestHead(java.lang.String, java.lang.String)
	 */
	@Override
	public void setRequestHead(String name, String value) {
		// Cookie values split at the first '=', e.g. sid=a=b gives name sid and value a=b; without
		// '=' the whole string is the name and the value is null.
		if( name.compareToIgnoreCase("Cookie") == 0 ){
			int index = value.indexOf("=");
			if( index == -1 ){
				mClientResource.setCookie( value, null );
			}else {
				mClientResource.setCookie( value.substring(0, index), value.substring(index + 1) );
			}
		}else {
			mClientResource.setCustomRequestHead( name, value );
		}
	}
}
