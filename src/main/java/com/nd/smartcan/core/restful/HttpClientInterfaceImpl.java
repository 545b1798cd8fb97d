/*
 * Adapts ClientResource to IHttpClientInterface by keeping the method name and request body as
 * state. Callers set them with setMethod and setPostFields, then call sendRequest, which
 * dispatches to the matching inherited get, post, put, delete or patch call and keeps the response
 * text. Failures show up as a false result and through isError, not as exceptions.
 */
package com.nd.smartcan.core.restful;

/**
 * 基于ClientResource实现的IHttpClientInterface
 * 
 *
 */
public class HttpClientInterfaceImpl extends ClientResource implements IHttpClientInterface {

	/**
	 *  Method 方法属性
	 */
	private String  mMethod = "GET";

	/**
	 * 返回实体信息
	 */
	private String  mResponseEntiy = "";

	/**
	 * 请求实体字段
	 */
	private Object  mRequestEntity;

	/**
	 * 是否有错误
	 */
	private boolean mHasError = false;

	/**
	 * HttpClientInterfaceImpl.
	 * 
	 * <p>描述:HttpClientInterfaceImpl 构造函数</p>
	 * @param [String strResourceString] 资源的URI
	 */
	public HttpClientInterfaceImpl(String strResourceString) {
		super(strResourceString);
	}

	@Override
	public String getFinalUrl() {

		return getURI();
	}

	@Override
	public String getMethodString() {

		return this.mMethod;
	}

	@Override
	public String getPostFields() {
		String strRetVal = "";

		// A String body is returned as is; any other object is serialized with JsonConverter, and
		// a conversion failure yields an empty string.
		if (this.mRequestEntity == null) {
			strRetVal = "";
		} else if (this.mRequestEntity instanceof String) {
			strRetVal = (String) mRequestEntity;
		} else {
			try {
				strRetVal = new JsonConverter().toString(mRequestEntity);
			} catch (ResourceException ex) {
				ex.printStackTrace();
				strRetVal = "";
			}
		}
		return strRetVal;
	}

	@Override
	public boolean isError() {
		return mHasError;
	}

	@Override
	public boolean sendRequest() {
		// Reset on every send, so isError reflects only the latest call.
		this.mHasError = false;
		boolean blRetVal = true;
		
		try {
			// Names match case-sensitively, so "get" falls to the else branch and counts as an
			// error without any request.
			if ("GET".equals(this.mMethod)) {
				this.mResponseEntiy = get();
			} else if ("POST".equals(this.mMethod)) {
				// mRequestEntity is declared as Object, so the post(Object) overload is picked
				// even when it holds a String.
				this.mResponseEntiy = post(mRequestEntity);
			} else if ("PUT".equals(this.mMethod)) {
				this.mResponseEntiy = put(mRequestEntity);
			} else if ("DELETE".equals(this.mMethod)) {
				this.mResponseEntiy = delete();
			} else if ("PATCH".equals(this.mMethod)) {
				this.mResponseEntiy = patch(mRequestEntity);
			} else {
				this.mHasError = true;
			}
		} catch (ResourceException ex) {
			// The previous response text is kept, since mResponseEntiy is only assigned on
			// success.
			this.mHasError = true;
		}

		if (this.mHasError == true) {
			blRetVal = false;
		}
		return blRetVal;
	}

	@Override
	public void setMethod(String methodString) {
		this.mMethod = methodString;
	}

	public void setPostFields(Object jsonObj) {
		this.mRequestEntity = jsonObj;
	}

}
