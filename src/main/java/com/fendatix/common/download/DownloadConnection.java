/*
 * Binds to DownloadService on construction and, once connected, registers itself with the remote
 * service as its status callback. Each status callback is reposted to the application handler, so
 * the DownloadListener runs there rather than on the calling thread. The remote reference is set
 * on connect and cleared on disconnect.
 */
package com.fendatix.common.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tm.me.MEApplication;
import com.fendatix.common.download.service.CallbackStub;
import com.fendatix.common.download.service.DownloadService;
import com.fendatix.common.download.service.IDownloadService;
import com.fendatix.common.download.service.RemoteDownloadService;

public class DownloadConnection extends CallbackStub implements ServiceConnection,DownloadCallback {

	DownloadListener listener ;
	private RemoteDownloadService remote;
	
	public DownloadConnection(Context context,DownloadListener listener) {
		this.listener = listener;
		// Binding starts inside the constructor, so the listener must already be set; no callbacks
		// can arrive until onServiceConnected registers this object.
		context.bindService(new Intent(context, DownloadService.class), this, Context.BIND_AUTO_CREATE);
	}


	@Override
	public void onStateChanged(final String url, final int state) {
		// The parameters are final so the anonymous Runnable can capture them; the other three
		// callbacks use the same repost pattern.
		MEApplication.getAppHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onStateChanged(url, state);
			}
		});
	}

	@Override
	public void onDownloadComplete(final String url, final int result, final String path) {
		
		MEApplication.getAppHandler().post(new Runnable() {
			
			@Override
			public void run() {
				listener.onDownloadComplete(url, result, path);
			}
		});
		
	}

	@Override
	public void onProgress(final String url, final long downloaded, final long total) {
		MEApplication.getAppHandler().post(new Runnable() {
			
			@Override
			public void run() {
				listener.onProgress(url, downloaded, total);				
			}
		});
	}

	@Override
	public void onDownloadStarted(final String url, final String path) {
		MEApplication.getAppHandler().post(new Runnable() {
			
			@Override
			public void run() {
				listener.onDownloadStarted(url, path);				
			}
		});
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		remote = IDownloadService.asInterface(binder);
		// registerListener runs before onConnected, so the listener learns of the connection only
		// after status events can reach it; if registration throws RemoteException, onConnected is
		// skipped and only the stack trace is printed.
		try {
			remote.registerListener(this);
			listener.onConnected(this);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The listener is told first, and then the remote reference is dropped.
		listener.onDisconnected();
		remote = null;
	}


}
