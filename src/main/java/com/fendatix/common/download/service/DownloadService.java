/*
 * Runs HTTP downloads requested by start commands on a thread pool and relays their events to
 * bound listeners. onStartCommand creates a DownloadTask for each URL, keeps it in tasks keyed by
 * URL and queues it. Each task calls report while it runs and taskEnded when it finishes.
 * onStartCommand also calls taskEnded, so a command that starts nothing can still stop the
 * service.
 */
package com.fendatix.common.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fendatix.common.threadpool.ThreadPools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Started with "commend" = 1, "download_url_string" and "downloaded_file_path"; bound for status
 * and listeners. Stops itself when no download is left.
 */
public class DownloadService extends Service {

	/**
	 * Event codes for report; each one selects a StatusListener method.
	 */
	static final int EVENT_STATE = 0;
	static final int EVENT_PROGRESS = 1;
	static final int EVENT_DONE = 2;
	static final int EVENT_FAILED = 3;

	/**
	 * A new command replaces the entry for a URL only when the existing task is no longer
	 * downloading.
	 */
	final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
	final Lock lock = new ReentrantLock();
	final RemoteCallbackList<StatusListener> listeners = new RemoteCallbackList<StatusListener>();
	private ThreadPoolExecutor pool;
	/**
	 * stopSelf with this id stops the service only if no newer start command has arrived in the
	 * meantime.
	 */
	private volatile int lastStartId;

	@Override
	public void onCreate() {
		super.onCreate();
		pool = ThreadPools.create("download");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadServiceStub(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("commend", 0) == 1) {
			String url = intent.getStringExtra("download_url_string");
			String path = intent.getStringExtra("downloaded_file_path");
			DownloadTask task = url == null ? null : tasks.get(url);
			// A missing url or path starts nothing. A second command for a URL whose task is still
			// downloading is ignored.
			if (url != null && path != null && (task == null || !task.isDownloading())) {
				task = new DownloadTask(this, url, path);
				tasks.put(url, task);
				pool.execute(task);
			}
		}
		// This is recorded before taskEnded so that stopSelf uses this command's id. With nothing
		// downloading, for example after a command without "commend" = 1, the service stops at
		// once.
		lastStartId = startId;
		taskEnded();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		pool.shutdown();
		listeners.kill();
		super.onDestroy();
	}

	/**
	 * Returns at the first task that is still downloading, so the service stops only when none is.
	 * This runs on worker threads as well as the main thread.
	 */
	void taskEnded() {
		for (DownloadTask task : tasks.values()) {
			if (task.isDownloading()) {
				return;
			}
		}
		stopSelf(lastStartId);
	}

	/** Tells every listener; value is the state for EVENT_STATE and the result for EVENT_FAILED. */
	void report(int event, String url, String text, long value, long total) {
		// Worker threads report at the same time, and RemoteCallbackList allows only one active
		// broadcast, so each broadcast is held under the lock.
		lock.lock();
		try {
			int n = listeners.beginBroadcast();
			try {
				for (int i = 0; i < n; i++) {
					StatusListener listener = listeners.getBroadcastItem(i);
					try {
						switch (event) {
							case EVENT_STATE: listener.onStateChanged(url, (int) value); break;
							case EVENT_PROGRESS: listener.onProgress(url, value, total); break;
							case EVENT_DONE: listener.onDownloadStarted(url, text); break;
							// Handles EVENT_FAILED and any other code; value is passed on as the
							// int result.
							default: listener.onDownloadComplete(url, (int) value, text);
						}
					} catch (RemoteException e) {
						// A failing listener is logged, and the remaining listeners still get the
						// event.
						e.printStackTrace();
					}
				}
			} finally {
				listeners.finishBroadcast();
			}
		} finally {
			lock.unlock();
		}
	}
}
