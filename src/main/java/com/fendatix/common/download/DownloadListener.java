/*
 * Callbacks a client implements to follow downloads; DownloadConnection delivers each of them on
 * the application handler.
 */
package com.fendatix.common.download;

public interface DownloadListener {
	
	
	public void onDownloadStarted(String url,String downloadPath);
	
	//下载过程中状态变化时调用
	public void onStateChanged(String url, int state);
	
	//下载完成
	public void onDownloadComplete(String url, int result,String path);

	//下载过程
	public void onProgress(String url,long download ,long total);
	
	//绑定了服务之后产生的一个下载回调，
	public void onConnected(DownloadCallback callback);

	/**
	 * Called from onServiceDisconnected, just before the connection drops its remote reference.
	 */
	public void onDisconnected();
	
}
