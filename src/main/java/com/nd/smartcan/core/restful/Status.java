/*
 * Holds a status code and a description that can be changed, with shared constants for common
 * codes. Equality compares codes only, and success or error is decided by Restlet's Status helpers
 * for the code.
 */
package com.nd.smartcan.core.restful;

/**
 * 资源请求状态
 */
public class Status {
	
	public static final Status SUCCESS_OK = new Status( 200 );
	public static final Status SUCCESS_ACCEPTED = new Status( 202 );
	public static final Status SUCCESS_CREATED = new Status( 201 );
	public static final Status SUCCESS_NO_CONTENT = new Status( 204 );
	public static final Status CLIENT_ERROR_UNAUTHORIZED = new Status( 401 );
	public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY = new Status( 422 );
	
    /** The response status code. */
    private int mCode;

    /** The response status description. */
    private String mDescription;
    
    public Status( int code ) {
    	mCode = code;
    	// Starts with an empty description, so getDescription returns null only if setDescription
    	// was given null.
    	mDescription = "";
    }
    
    @Override
    public boolean equals(Object object) {
    	if( object instanceof Status ){
    		Status status = (Status) object;
    		return status.getCode() == mCode;
    	}
    	return false;
    }
    
	/**
	 * 获取状态码
	 * @return 返回状态码
	 */
	public int getCode() {
		return mCode;
	}
	
	/**获取状态码描述
	 * @return 返回状态码描述
	 */
	public String getDescription(){
		return mDescription;
	}
	
	/**是否错误状态
	 * @return 当状态为错误状态时返回true
	 */
	public boolean isError(){
		// Restlet decides by code range, e.g. 422 and 500 count as errors while 200 does not.
		return org.restlet.data.Status.isError(mCode);
	}
	
	/**是否成功状态
	 * @return 当状态为成功状态时返回true
	 */
	public boolean isSuccess(){
		return org.restlet.data.Status.isSuccess(mCode);
	}
	
	/** 设置错误状态码的扩展说明
	 * @param description 说明
	 */
	public void setDescription(final String description){
		mDescription = description;
	}

}
