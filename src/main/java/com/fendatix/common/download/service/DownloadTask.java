/*
 * Downloads one URL into path + ".tmp", resuming from the temp file's length with a Range header,
 * then renames the file to path. run reports state 2 at the start and progress after each buffer.
 * On success it reports state 1 and then the finished path; on any exception it reports state 3 or
 * 4 and a failure with result -1. service.taskEnded runs at the end in every case. The static
 * paths map lets other code find the target and temp path of any URL started in this process.
 */
package com.fendatix.common.download.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP download into path + ".tmp", resumed from what the temp file holds, then renamed to path.
 */
class DownloadTask implements Runnable {

	/** url -> path of every download started in this process */
	private static final Map<String, String> paths = new ConcurrentHashMap<String, String>();

	private final DownloadService service;
	private final String url;
	private final String path;
	/**
	 * True from construction until run ends either way. DownloadService reads it to decide whether
	 * to replace a task or stop.
	 */
	private volatile boolean downloading = true;

	DownloadTask(DownloadService service, String url, String path) {
		this.service = service;
		this.url = url;
		this.path = path;
		// Registered here so that getTempPath in run finds this path; a later task for the same
		// URL overwrites the entry.
		paths.put(url, path);
	}

	boolean isDownloading() {
		return downloading;
	}

	/** "" for a url never started, so its file does not exist */
	static String getDownloadedPath(String url) {
		String path = paths.get(url);
		return path == null ? "" : path;
	}

	static String getTempPath(String url) {
		String path = paths.get(url);
		// For example, the path "/a/b.apk" gives "/a/b.apk.tmp".
		return path == null ? "" : path + ".tmp";
	}

	@Override
	public void run() {
		File tmp = new File(getTempPath(url));
		HttpURLConnection conn = null;
		service.report(DownloadService.EVENT_STATE, url, null, 2, 0);
		try {
			File parent = tmp.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// The bytes already on disk, which is 0 when there is no temp file. For example, 1000
			// bytes produces the header "bytes=1000-".
			long done = tmp.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			// 416 means the requested range cannot be satisfied, so the temp file is deleted and
			// the next run starts from zero. This run still throws below, because 416 is neither
			// 200 nor 206.
			if (code == 416) {
				tmp.delete();
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			int length = conn.getContentLength();
			// An unknown length gives -1. Otherwise, for example, done 1000 plus a content length
			// of 500 gives 1500.
			long total = length < 0 ? -1 : done + length;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp, done > 0);
			try {
				byte[] buffer = new byte[16384];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					service.report(DownloadService.EVENT_PROGRESS, url, null, done, total);
				}
			} finally {
				out.close();
				in.close();
			}
			File dest = new File(path);
			dest.delete();
			// If the rename fails, the complete temp file remains and the catch reports state 3.
			if (!tmp.renameTo(dest)) {
				throw new IOException("cannot move " + tmp + " to " + dest);
			}
			// Cleared before taskEnded in the finally block, so taskEnded treats this task as
			// finished.
			downloading = false;
			service.report(DownloadService.EVENT_STATE, url, null, 1, 0);
			service.report(DownloadService.EVENT_DONE, url, path, 0, 0);
		} catch (Exception e) {
			downloading = false;
			// State 3 when partial data remains to resume from, state 4 when none does.
			service.report(DownloadService.EVENT_STATE, url, null, tmp.exists() ? 3 : 4, 0);
			service.report(DownloadService.EVENT_FAILED, url, e.toString(), -1, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			service.taskEnded();
		}
	}
}
