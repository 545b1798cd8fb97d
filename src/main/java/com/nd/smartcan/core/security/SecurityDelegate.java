/*
 * Process-wide registry of request hooks: before-send handlers all run on a request delegate,
 * error handlers are asked in order until one claims the error, and an optional
 * ICalculateMACContent builds MAC input from a method, host and resource ID. Handler lists are
 * Vectors, so each add and remove call locks the list, and a handler already present is not added
 * again.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.Vector;

/**安全响应处理器，根据需要处理相应的请求错误和提供MAC-KEY生成能力
 * 
 *
 */
public class SecurityDelegate {
	private Vector<BeforeSendHandler> mBeforeSendHandlers = new Vector<BeforeSendHandler>(1);
	private Vector<ErrorHandler> mErrorHandlers = new Vector<ErrorHandler>(1);
	private volatile ICalculateMACContent mCalculateMACContent;

	private static volatile SecurityDelegate sInstance = null;

	private SecurityDelegate()
	{
	}

	/**
	 * Double-checked locking; the volatile field makes the finished instance visible to threads
	 * that skip the lock.
	 */
	public static SecurityDelegate getInstance() {
		if (sInstance == null) {
			synchronized (SecurityDelegate.class) {
				if (sInstance == null) {
					sInstance = new SecurityDelegate();
				}
			}
		}
		return sInstance;

	}

	/**
	 * 添加一个发送请求处理接口处理器
	 * @param handler
	 */
	public void addBeforeSendHandler( final BeforeSendHandler handler ){
		// contains uses equals, which for these handler classes is identity unless a subclass
		// overrides it.
		if( !mBeforeSendHandlers.contains(handler) ){
			mBeforeSendHandlers.add(handler);
		}
	}
	
	/** 添加一个错误接口处理器
	 * @param handler
	 */
	public void addErrorHandler( final ErrorHandler handler ){
		if( !mErrorHandlers.contains(handler) ){
			mErrorHandlers.add(handler);
		}
	}
	
	/** 获取MAC-KEY的生成内容
	 * @param method
	 * @param host
	 * @param resourceID
	 * @param hasQuery
	 * @return
	 */
	public String calculateMACContent( final String method, 
			final String host, final String resourceID, boolean hasQuery ){
		// A null argument or a missing calculator gives an empty string instead of an exception.
		if( method == null || host == null
				|| resourceID == null ){
			return "";
		}
		
		if( mCalculateMACContent == null ){
			return "";
		}
		
		CalculateRequestDelegate delegate = new CalculateRequestDelegate( method, host, resourceID );
		return mCalculateMACContent.getMACContent(delegate, hasQuery);
	}
	
	/** 删除一个一已添加的发送请求处理接口处理器
	 * @param handler
	 */
	public void deleteBeforeSendHandler( final BeforeSendHandler handler ){
		mBeforeSendHandlers.remove(handler);
	}
	
	/** 删除一个已添加的错误接口处理器
	 * @param handler
	 */
	public void deleteErrorHandler( final ErrorHandler handler ){
		mErrorHandlers.remove(handler);
	}
	
	/** 执行所有通过{@link #addBeforeSendHandler(BeforeSendHandler)}添加的发送请求前处理接口
	 * @param requestDelegate
	 */
	public void handleBeforeSend( final IRequestDelegate requestDelegate ){
		for( BeforeSendHandler h : mBeforeSendHandlers ){
			h.handle(requestDelegate);
		}
	}
	
	/**执行所有通过{@link #addErrorHandler(ErrorHandler)}添加的错误接口处理器,返回是否已经处理
	 * @param requestDelegate
	 * @param ResourceException
	 * @return 是否已经处理
	 */
	public int handleError( final IRequestDelegate requestDelegate, final ResourceException ResourceException ){
		for( ErrorHandler h : mErrorHandlers ){
			int method = h.handle( requestDelegate, ResourceException );
			// The first handler returning CONTINUE ends the loop; any other value, custom codes
			// included, moves on, and NONE comes back when no handler claims the error.
			if( method ==  ErrorHandler.HANDLE_METHOD_CONTINUE ){
				return method;
			}
		}
		
		return ErrorHandler.HANDLE_METHOD_NONE;
	}
	
	/** 设置MAC-KEY的生成内容的代理接口
	 * @param calculateMACContent
	 */
	public void setCalculateMACContent( ICalculateMACContent calculateMACContent){
		mCalculateMACContent = calculateMACContent;
	}
}
