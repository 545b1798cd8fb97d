package com.fendatix.common.download.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the service tells its listeners. onDownloadStarted(url, path) means the file at path is
 * complete; onDownloadComplete(url, result, message) means the download failed.
 */
public interface StatusListener extends IInterface {

	void onDownloadStarted(String url, String path) throws RemoteException;

	void onStateChanged(String url, int state) throws RemoteException;

	void onDownloadComplete(String url, int result, String message) throws RemoteException;

	void onProgress(String url, long downloaded, long total) throws RemoteException;
}
