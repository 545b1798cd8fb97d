/*
 * Serializable holder for the logged-in user, the MAC token and the login time, set through plain
 * setters with no checks.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;

/**
 * The logged-in user with the MAC token of the login.
 */
public class CurrentUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written only through setUserInfo; this class gives no getter for it.
	 */
	private User mUser;
	private MacToken mMacToken;
	/**
	 * Taken from elapsedRealtime, so it counts from boot and should only be compared with other
	 * elapsedRealtime values.
	 */
	private long mLoginTime;

	public void setUserInfo(User user) {
		mUser = user;
	}

	public MacToken getMacToken() {
		return mMacToken;
	}

	public void setMacToken(MacToken macToken) {
		mMacToken = macToken;
	}

	/**
	 * @return SystemClock.elapsedRealtime() at login
	 */
	public long getLoginTime() {
		return mLoginTime;
	}

	public void setLoginTime(long loginTime) {
		mLoginTime = loginTime;
	}
}
