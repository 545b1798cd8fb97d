/*
 * Receives the Boolean from AppUpdater.checkUpdate and stores it as the model's loggedIn flag
 * before calling the listener, so the listener reads the new value.
 */
package com.tm.me.module.boot;

import com.tm.me.data.VoidCallback;
import com.tm.me.module.common.ResultCallback;

class LoginCheckCallback implements ResultCallback<Boolean> {
	final StartupModel model;
	private final VoidCallback listener;

	LoginCheckCallback(StartupModel model, VoidCallback listener) {
		this.model = model;
		this.listener = listener;
	}

	@Override
	public void onResult(Boolean loggedin) {
		model.loggedIn = loggedin;
		this.listener.onDone();
	}
}
