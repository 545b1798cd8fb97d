/*
 * Default error handler that leaves every error unhandled; a subclass returns
 * HANDLE_METHOD_CONTINUE from handle to stop SecurityDelegate from asking later handlers.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**发生错误时的处理器
 *
 */
public class ErrorHandler {

	public static final int HANDLE_METHOD_NONE = 0;
    public static final int HANDLE_METHOD_CONTINUE = 1;
    
    /** 处理
     * @param requestDelegate
     * @param resourceException
     * @return
     */
    public int handle( IRequestDelegate requestDelegate, ResourceException resourceException ){
    	return HANDLE_METHOD_NONE;
    }
}
