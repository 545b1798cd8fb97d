package com.nd.smartcan.core.security;

/**请求发送前处理器
 * 
 *
 */
public class BeforeSendHandler {
	
	/** 发送前处理事件处理函数
	 * @param requestDelegate
	 */
	public void handle( IRequestDelegate requestDelegate ){
		
	}
}
