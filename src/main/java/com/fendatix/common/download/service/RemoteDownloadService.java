/*
 * Binder interface of the download service: the status of a URL, the URLs it knows, and listener
 * registration. Its status codes match the states DownloadTask reports.
 */
package com.fendatix.common.download.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteDownloadService extends IInterface {

	/** 1 done, 2 running, 3 temp file only, 4 none */
	int getStatus(String url) throws RemoteException;

	List<String> getUrls() throws RemoteException;

	void registerListener(StatusListener listener) throws RemoteException;

	void unregisterListener(StatusListener listener) throws RemoteException;
}
