/*
 * Static entry points: one binds a listener to the download service, the other starts a download
 * by passing the URL and target path to the service as intent extras.
 */
package com.fendatix.common.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.fendatix.common.download.service.DownloadService;

public class DownloadHelper {
	/**
	 * 绑定下载服务
	 */
	public static ServiceConnection bind(Context context, DownloadListener listener) {
		// The connection binds itself in its constructor; the returned object is the one to pass
		// to unbindService later.
		ServiceConnection result = new DownloadConnection(context, listener);
		return result;
	}

	/**
	 * 开始下载 仅启动但并不自动绑定，所以仍旧需要调用bind 方法
	 */
	public static void start(Context context, String url, String path) {
		Intent intent = new Intent(context, DownloadService.class);
		// The service receives the command code and both paths under these exact extra keys.
		intent.putExtra("commend", 1);
		intent.putExtra("download_url_string", url);
		intent.putExtra("downloaded_file_path", path);
		context.startService(intent);
	}


}
