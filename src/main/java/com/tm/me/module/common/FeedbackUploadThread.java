/*
 * Sends the feedback as one multipart POST off the UI thread. Each attached image with a known
 * path becomes a myfiles part, followed by the advice text, the current user id and a
 * semicolon-separated list of file extensions. Its only output is the status code, or -1 on any
 * exception, sent to the fragment's handler. The client's connections are shut down in every case.
 */
package com.tm.me.module.common;

import android.graphics.Bitmap;

import com.tm.me.MEApplication;
import com.tm.me.crash.AppLog;
import com.tm.me.data.MessageRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

class FeedbackUploadThread extends Thread {

	final FeedbackFragment feedback;

	FeedbackUploadThread(FeedbackFragment feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		try {
			long start = System.currentTimeMillis();
			HttpPost post = null;
			client.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");
			// Connect and socket read timeouts are 30000 ms each.
			client.getParams().setParameter(
					"http.connection.timeout", 30000);
			client.getParams().setParameter(
					"http.socket.timeout", 30000);
			post = new HttpPost("http://api.service.example/android/v1//suggest/upload");
			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder
					.create();
			entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			String suffix = "";
			// index tracks the position in imagePaths, null entries included, so it selects the
			// matching bitmap; parts counts only the images actually added.
			int index = 0;
			int parts = 0;
			Iterator<String> iterator = feedback.imagePaths.iterator();
			while (iterator.hasNext()) {
				String imagePath = iterator.next();
				// Skipping a null path still advances index, which keeps it aligned with bitmaps.
				if (imagePath == null) {
					++index;
					continue;
				}
				File file = new File(imagePath);
				// Images over 1 MB are re-encoded from the scaled bitmap into a temporary file
				if (file.length() > 1024 * 1024) {
					// Sends the screen-wide copy from addImage instead of the original, as a JPEG
					// at quality 100 named by the current time in milliseconds.
					Bitmap bitmap = feedback.bitmaps.get(index);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] data = bos.toByteArray();
					// With no cache directory, the original large file is sent unchanged.
					if (MEApplication.getContext().getCacheDir() != null) {
						file = new File(
								MEApplication.getContext().getCacheDir()
										.getAbsolutePath()
										+ File.separator
										+ new Date().getTime() + ".jpg");
						FileOutputStream outputStream = null;
						try {
							outputStream = new FileOutputStream(
									file);
							outputStream.write(data);
							outputStream.flush();
						} catch (Exception e) {
							e.printStackTrace();
							// The rethrow reaches the outer catch, so the fragment receives -1.
							throw e;
						} finally {
							if (outputStream != null)
								outputStream.close();
						}
					}
				}
				FileBody fileBody = new FileBody(file);
				entityBuilder.addPart("myfiles", fileBody);
				// Extensions are joined by semicolons in upload order, taken from the original
				// path even when a re-encoded JPEG is sent; for example, a.jpg, noext, c.png gives
				// jpg;;png.
				if (parts != 0)
					suffix = suffix + ";";
				String[] array = imagePath.split("\\.");
				if (array.length > 1)
					suffix = suffix + array[array.length - 1];
				++index;
				++parts;
			}

			entityBuilder.addTextBody("advice",
					feedback.adviceText.getText().toString(),
					ContentType.APPLICATION_JSON);
			// The user id is sent as text by concatenating it with an empty string.
			entityBuilder.addTextBody("userId", MessageRepository.getInstance()
					.getCurrentUserId() + "");
			entityBuilder.addTextBody("suffix", suffix);
			post.setEntity(entityBuilder.build());
			AppLog.i("%s", "生成图片时间:" + (System.currentTimeMillis() - start));
			long uploadStr = System.currentTimeMillis();
			HttpResponse response = client.execute(post);
			AppLog.i("%s", "上传时间:" + (System.currentTimeMillis() - uploadStr));
			AppLog.i("%s",
					"返回码:" + response.getStatusLine().getStatusCode());
			// Every status code is forwarded, not just 200; the handler decides what counts as
			// success.
			feedback.handler.sendEmptyMessage(response.getStatusLine()
					.getStatusCode());
		} catch (Exception e) {
			feedback.handler.sendEmptyMessage(-1);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
