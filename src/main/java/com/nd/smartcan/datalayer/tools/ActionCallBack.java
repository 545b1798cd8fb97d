/*
 * Wraps one callback of one of four kinds, plus a context Message, so that callers of
 * IActionInterface can invoke it in a uniform way. Each constructor stores one kind under its own
 * key. doAction checks the keys in a fixed order: VoidBlock, IFunc, dictionary block, then
 * ICallbackable. Only a block or func that returns true yields Boolean.TRUE; every other path
 * returns null, which WorkerThread reads as "not finished".
 */
package com.nd.smartcan.datalayer.tools;

import android.os.Message;

import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;

import java.util.HashMap;
import java.util.Map;

public class ActionCallBack implements IActionInterface{

	/**
	 * Keyed store holding the callback under its kind key and the context under "context_param".
	 */
	private Map<String,Object>mParam = new HashMap<String, Object>();

	/**
	 * In this form the callable gets its own context message back, together with a new message
	 * that carries the action params.
	 */
	public ActionCallBack(ICallbackable callBackable,Message contextParam){
		mParam.put("callbackable_instance",callBackable);
		mParam.put("context_param", contextParam);
	}

	/**
	 * The block gets the action params as its paramData.
	 */
	public ActionCallBack(CacheProxy.VoidBlock block, Message contextParam) {
		mParam.put("block_instance", block);
		mParam.put("context_param", contextParam);
	}

	public ActionCallBack(ICallBackBlock.IDictionaryBlock block, Message contextParam) {
		mParam.put("dictionary_instance", block);
		mParam.put("context_param", contextParam);
	}

	public ActionCallBack(IFunc func, Message contextParam) {
		mParam.put("func_instance", func);
		mParam.put("context_param", contextParam);
	}

	/**
	 * A job whose true result ends a worker that quits when finished.
	 */
	public interface IFunc {
		boolean doAction(Map<String, Object> params);
	}

	@Override
	public Object doAction() {
		// The no-arg form passes null params, so every wrapped callback must cope with a null map.
		return doAction(null);
	}

	@Override
	public Object doAction(Map<String, Object> params) {
		// A block or func returns TRUE for true and null for false (null keeps a worker running).
		Object block = mParam.get("block_instance");
		// The params are set on the block before block() runs, so the block reads them through its
		// param data.
		if (block != null) {
			((CacheProxy.VoidBlock) block).setParamData(params);
			return ((CacheProxy.VoidBlock) block).block() ? Boolean.TRUE : null;
		}
		Object func = mParam.get("func_instance");
		if (func != null) {
			return ((IFunc) func).doAction(params) ? Boolean.TRUE : null;
		}
		Object dictionary = mParam.get("dictionary_instance");
		// A dictionary block always yields null, so a worker driven by one never quits on finish.
		if (dictionary != null) {
			((ICallBackBlock.IDictionaryBlock) dictionary).HandlerDictionary(params);
			return null;
		}
		Object obj = mParam.get("callbackable_instance");
		Message contextParam = (Message)mParam.get("context_param");
		if(obj != null){
			ICallbackable callBackObj = (ICallbackable)obj;
			// Each call builds a fresh Message with what = 1 and the params as obj; the stored
			// context message is passed back unchanged as the first argument.
			Message returnMsg = new Message();
			returnMsg.what = 1;
			returnMsg.obj = params;
			callBackObj.handleCallBack(contextParam, returnMsg);
		}

		// The ICallbackable path, and a map with no callback at all, also end here with null.
		return null;
	}

}
