/*
 * Broadcast receiver that, on a login-success broadcast, stores the current user carried in the
 * intent in the UCManager singleton, initializes its security delegate and then notifies the
 * callback set through setCallback.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.ILoginCallback;

public class LoginSuccessReceiver extends BroadcastReceiver {

	private ILoginCallback mCallback;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// All of this, storing the user included, happens only when a callback is set; otherwise
		// the broadcast is dropped.
		if(mCallback != null) {
			CurrentUser currentUser = (CurrentUser) intent.getSerializableExtra("current_user");
            // The user is stored before the callback runs, so the callback already sees UCManager
            // updated.
            UCManager.getInstance().setCurrentUser(currentUser);
            UCManager.getInstance().initSecurityDelegate();
			mCallback.onLoginSuccess(currentUser);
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
