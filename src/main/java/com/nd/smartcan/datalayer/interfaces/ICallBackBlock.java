package com.nd.smartcan.datalayer.interfaces;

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
		/**
		 * Takes no arguments and returns nothing, so any result has to travel through state the
		 * implementation captures.
		 */
		public void triggerBlock();
	}
}
