/*
 * Broadcast receiver that passes the error_code string extra of a login-failure broadcast to the
 * callback set through setCallback.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * LoginFailReceiver
 *
 * 描述:接收登录失败广播并通知登录回调
 */
public class LoginFailReceiver extends BroadcastReceiver {
	
	private ILoginCallback mCallback;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no such extra, null is passed on.
		String errorCode = intent.getStringExtra("error_code");
		// With no callback set, the broadcast is ignored.
		if(mCallback != null) {
			mCallback.onLoginFail(errorCode);
		}
	}

	/**
	 * setCallback
	 *
	 * <p>描述:设置登录回调</p>
	 * @param callback 登录回调
	 */
	public void setCallback(ILoginCallback callback) {
		mCallback = callback;
	}
}
