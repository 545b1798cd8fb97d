/*
 * Base for in-process status listeners: a Binder that is its own StatusListener, so asBinder hands
 * back the same object.
 */
package com.fendatix.common.download.service;

import android.os.Binder;
import android.os.IBinder;

public abstract class CallbackStub extends Binder implements StatusListener {

	@Override
	public IBinder asBinder() {
		return this;
	}
}
