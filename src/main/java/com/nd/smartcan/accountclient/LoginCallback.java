/*
 * Receives a login result: the current user on success, or the account error on failure.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

public interface LoginCallback {

	void onSuccess(CurrentUser user);

	void onFailed(AccountException e);
}
