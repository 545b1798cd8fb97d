/*
 * Downloads one URL into a file on a background thread and reports start, progress, finish or
 * failure through a Handler on the main looper. download starts a thread running fetch; cancel
 * sets a volatile flag that fetch checks before each read and that post checks again on the main
 * thread before each callback. The callback and block size should be set before download is
 * called.
 */
package com.tm.ml.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Streams one URL into a file on its own thread; the callback runs on the main looper.
 * A cancelled download deletes the partial file and reports nothing more.
 */
public class FileDownloader {

    public interface DownloadCallBack {
        void onStart();

        void onProgress(int current, int total);

        void onFinish();

        void onFail(Throwable error);
    }

    private final URL url;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int blockSize = 4096;
    private DownloadCallBack callBack;
    private volatile boolean cancelled = false;

    /**
     * A malformed URL throws here, at construction, before any thread is started.
     */
    public FileDownloader(String url, String path) throws MalformedURLException {
        this.url = new URL(url);
        this.file = new File(path);
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, "FileDownloader").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void fetch() {
        // Start is queued before connecting, so onStart is posted even when the connection then
        // fails.
        post(0, 0, 0, null);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, such as 404 (404 / 100 = 4), becomes an IOException
            // and goes to the failure path.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLength gives -1 when the server sends no length, and that -1 is passed on
            // as total to onProgress.
            int total = conn.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                // Math.max keeps the buffer at least one byte when setBlockSize was given zero or
                // less; with a zero-length buffer read returns 0 and the loop would never end.
                byte[] block = new byte[Math.max(blockSize, 1)];
                int current = 0;
                int n;
                // Cancel is checked before every read, so at most one more block is written once
                // it is set.
                while (!cancelled && (n = in.read(block)) != -1) {
                    out.write(block, 0, n);
                    current += n;
                    // One progress post per block read: 100000 bytes with 4096-byte blocks gives
                    // at least 25 posts, more when reads come back short.
                    post(1, current, total, null);
                }
            } finally {
                // Closing in finally releases both streams whether the loop ends by end of stream,
                // cancel or an exception, before the file may be deleted.
                out.close();
                in.close();
            }
            if (cancelled) {
                file.delete();
            } else {
                post(2, 0, 0, null);
            }
        } catch (Throwable e) {
            // Any error, including a bad status before the file was opened, deletes the file at
            // this path and reports onFail.
            file.delete();
            post(3, 0, 0, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** what: 0 start, 1 progress, 2 finish, 3 fail */
    private void post(final int what, final int current, final int total, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the task runs, not when it was posted.
                DownloadCallBack cb = callBack;
                // This check runs on the main thread at delivery, so posts already queued before
                // cancel are dropped too.
                if (cb == null || cancelled) {
                    return;
                }
                switch (what) {
                    case 0: cb.onStart(); break;
                    case 1: cb.onProgress(current, total); break;
                    case 2: cb.onFinish(); break;
                    // Any code other than 0, 1 or 2 falls through to onFail.
                    default: cb.onFail(error);
                }
            }
        });
    }
}
