/*
 * Callback that receives a context message together with its reply message.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.os.Message;

public interface ICallbackable {

	void handleCallBack(Message context, Message reply);
}
