/*
 * Implements the remote download interface by reading the owning DownloadService's task map and
 * listener list. A URL's status comes first from its task's state and then from which files exist
 * on disk.
 */
package com.fendatix.common.download.service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DownloadServiceStub extends IDownloadService {

	final DownloadService service;

	DownloadServiceStub(DownloadService service) {
		this.service = service;
	}

	@Override
	public int getStatus(String url) {
		// Status codes: 2 while a task is downloading, otherwise 1 if the finished file exists, 3
		// if only the temporary file exists, and 4 if neither; every branch overwrites the initial
		// -1.
		int result = -1;
		DownloadTask task = service.tasks.get(url);
		if (task != null && task.isDownloading()) {
			result = 2;

		} else {

			// 已下载
			File f = new File(DownloadTask.getDownloadedPath(url));
			if (f.exists()) {
				result = 1;
			} else {
				// 暂停
				File tmp = new File(DownloadTask.getTempPath(url));
				if (tmp.exists()) {
					result = 3;
				} else {
					// 未下载
					result = 4;
				}
			}
			
		}
		return result;
	}

	@Override
	public List<String> getUrls() {
		// The keys are copied into a new list, so callers do not hold a view of the live map.
		List<String> e = new ArrayList<String>(service.tasks.keySet());
		return e;
	}

	@Override
	public void registerListener(StatusListener listener) {
		// Registration and removal both hold service.lock around the listener list.
		service.lock.lock();
		service.listeners.register(listener);
		service.lock.unlock();
	}

	@Override
	public void unregisterListener(StatusListener listener) {
		service.lock.lock();
		service.listeners.unregister(listener);
		service.lock.unlock();
	}

}
