package com.nd.smartcan.datalayer.tools;

import android.os.Message;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts an ICallbackable to IActionInterface. Each doAction hands the stored context message and
 * a new reply message to the callback.
 */
public class ActionCallBack implements IActionInterface{

	private Map<String,Object>mParam = new HashMap<String, Object>();

	public ActionCallBack(ICallbackable callBackable,Message contextParam){
		mParam.put("callbackable_instance",callBackable);
		mParam.put("context_param", contextParam);
	}

	@Override
	public Object doAction() {
		return doAction(null);
	}

	@Override
	public Object doAction(Map<String, Object> params) {
		Object obj = mParam.get("callbackable_instance");
		Message contextParam = (Message)mParam.get("context_param");
		if(obj != null){
			ICallbackable callBackObj = (ICallbackable)obj;
			// The reply always has what = 1 and carries the action params as obj; doAction()
			// passes null. With no callback nothing is sent.
			Message returnMsg = new Message();
			returnMsg.what = 1;
			returnMsg.obj = params;
			callBackObj.handleCallBack(contextParam, returnMsg);
		}

		return null;
	}

}
