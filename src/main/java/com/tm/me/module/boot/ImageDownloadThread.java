/*
 * Downloads each message's image on a background thread, rewrites that message's image URL in
 * place, and then hands the same list to the callback. StartupModel.downloadImages starts it. For
 * each message, the decoded bitmap is re-encoded as JPEG and written to a cache file whose path
 * replaces the URL; a failed decode sets the URL to null. An IOException stops the loop and
 * reports null instead of the list.
 */
package com.tm.me.module.boot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tm.me.MEApplication;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

class ImageDownloadThread extends Thread {
	final StartupModel model;
	private final List messages;
	private final ResultCallback callback;

	ImageDownloadThread(StartupModel model, List messages, ResultCallback callback) {
		this.model = model;
		this.messages = messages;
		this.callback = callback;
	}

	public void run() {
		try {
			for (int i = 0; i < messages.size(); i++) {
				String path;
				VMessage vstr = (VMessage) messages.get(i);
				// new URL and connect can throw IOException, which jumps to the outer catch;
				// messages handled before that keep their rewritten URLs.
				URL myFileUrl = new URL(vstr.getImageUrl());
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				Bitmap bitmap;
				try {
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					try {
						// decodeStream returns null when the data cannot be decoded as an image,
						// which leads to the else branch below.
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
				if (bitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG setting; all the bytes are held in memory
					// before any file is opened.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] buffer = baos.toByteArray();
					// A file is written only when external storage reports mounted; otherwise the
					// message keeps its remote URL.
					if (Environment.getExternalStorageState().equals("mounted")) {

						// File names come from the clock in milliseconds; for example,
						// 1500000000000 gives 1500000000000.jpg in the app cache directory. The
						// URL is replaced before the write, so a failed write still leaves the
						// path set.
						path = MEApplication.getContext().getCacheDir().getAbsolutePath() + File.separator + new Date().getTime() + ".jpg";
						vstr.setImageUrl(path);
						File file = new File(path);
						try {
							FileOutputStream fos = new FileOutputStream(file);
							try {
								fos.write(buffer);
								fos.flush();
							} finally {
								fos.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					vstr.setImageUrl(null);
				}
				if (bitmap != null) {
					// Recycled once its bytes are copied, which frees the pixel memory before the
					// next download.
					bitmap.recycle();
				}
			}
			this.callback.onResult(this.messages);
		} catch (IOException e) {
			callback.onResult(null);
			e.printStackTrace();
		}
	}
}
