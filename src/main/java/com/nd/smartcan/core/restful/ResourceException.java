/*
 * Unchecked exception that carries a request Status and optional ExtraErrorInfo;
 * createJsonConvertException builds the one used for JSON conversion failures.
 */
package com.nd.smartcan.core.restful;

public class ResourceException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private Status mStatus;
	private ExtraErrorInfo mExtraErrorInfo;
	
	public ResourceException( Status status ){
		mStatus = status;
	}

	/* 创建一个json转换错误的异常。
	 * 
	 */
	static ResourceException createJsonConvertException(String content, Throwable cause ){
		// Takes Restlet's 422 code into this package's Status; the description stays empty unless
		// content is given, and then becomes Restlet's 422 description followed by the response
		// content.
		Status status = new Status( org.restlet.data.Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode() );
		if( content != null && content != "" ){
			status.setDescription( org.restlet.data.Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getDescription() + "  response content: " + content );
		}
		ResourceException ret = new ResourceException(status);
		
		if( cause != null ){
			ret.initCause( cause );
		}
		
		return ret;
	}
	
	/**额外的异常信息
	 */
	public ExtraErrorInfo getExtraErrorInfo() {
		return mExtraErrorInfo;
	}

	/** 错误状态信息
	 */
	public Status getStatus() {
		return mStatus;
	}

	/** 设置额外的错误信息
	 * @param mExtraErrorInfo 额外的错误信息
	 */
	public void setExtraErrorInfo(ExtraErrorInfo mExtraErrorInfo) {
		this.mExtraErrorInfo = mExtraErrorInfo;
	}
	
}
