/*
 * Declares two nested callback shapes: a no-argument trigger, and a handler that receives a map of
 * parameters keyed by string.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * 回调block
 * 
 * 
 */
public interface ICallBackBlock {
	/**
	 * 用于执行的回调block
	 * 
	 * 
	 */
	public interface IVoidBlock {
		public void triggerBlock();
	}

	public interface IDictionaryBlock {
		public void HandlerDictionary(Map<String, Object> param);
	}
}
