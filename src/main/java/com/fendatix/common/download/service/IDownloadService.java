package com.fendatix.common.download.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The service's binder. The service runs in the app's process, so the binder is the object itself.
 */
public abstract class IDownloadService extends Binder implements RemoteDownloadService {

	public static RemoteDownloadService asInterface(IBinder binder) {
		return (RemoteDownloadService) binder;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
