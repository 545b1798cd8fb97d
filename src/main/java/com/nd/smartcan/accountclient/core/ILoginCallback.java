package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * Result of a single-sign-on login.
 */
public interface ILoginCallback {

	void onLoginSuccess(CurrentUser user);

	void onLoginFail(String errorCode);
}
