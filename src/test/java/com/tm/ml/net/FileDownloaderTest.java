/*
 * Downloads through FileDownloader from a local OneFileServer that serves 50000 seeded random
 * bytes at /game.zip. One test expects a download into a not-yet-existing subfolder to arrive byte
 * for byte, with full progress and every callback on the main thread. The other expects a missing
 * path to report an error and leave no file behind. run starts the download and idles the main
 * looper until the Recorder sees finish or an error.
 */
package com.tm.ml.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {
    /**
     * A fresh temporary folder for each test, removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private OneFileServer server;
    /**
     * Filled from Random(1) before each test, so every run serves the same bytes.
     */
    private final byte[] body = new byte[50000];

    @Before
    public void startServer() throws IOException {
        new Random(1).nextBytes(body);
        server = new OneFileServer("/game.zip", body);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * With 4096-byte blocks the 50000-byte body takes 13 reads: twelve full blocks of 49152 bytes
     * plus one of 848.
     */
    private Recorder run(String name, File file) throws Exception {
        FileDownloader downloader = new FileDownloader(
                server.url(name), file.getPath());
        downloader.setBlockSize(4096);
        Recorder callback = new Recorder();
        downloader.setCallBack(callback);
        downloader.download();
        // Polls for about 5 seconds at most and returns the recorder even if neither finish nor
        // error arrived, leaving the assertions to fail.
        for (int i = 0; i < 500 && !callback.finished && callback.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback;
    }

    @org.junit.Test
    public void downloadsIntoPathWithProgressOnMainThread() throws Exception {
        // The "sub" folder does not exist yet, so the download must create it.
        File file = new File(tmp.getRoot(), "sub/game.zip");
        Recorder callback = run("/game.zip", file);
        assertTrue(callback.started);
        assertTrue(callback.finished);
        assertEquals(body.length, callback.current);
        assertEquals(body.length, callback.total);
        assertTrue(callback.onMainThread);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @org.junit.Test
    public void httpErrorFailsAndLeavesNoFile() throws Exception {
        File file = new File(tmp.getRoot(), "missing.zip");
        Recorder callback = run("/missing.zip", file);
        assertNotNull(callback.error);
        assertFalse(callback.finished);
        assertFalse(file.exists());
    }

    /**
     * Stores what the callbacks report. onMainThread starts true, so a single off-main-thread
     * callback turns it false for good.
     */
    static class Recorder implements FileDownloader.DownloadCallBack {
        boolean started, finished, onMainThread = true;
        int current, total;
        Throwable error;

        private void check() {
            // ANDs in the check on every call, so an earlier false is never overwritten.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override public void onStart() { check(); started = true; }
        @Override public void onProgress(int current, int total) { check(); this.current = current; this.total = total; }
        @Override public void onFinish() { check(); finished = true; }
        @Override public void onFail(Throwable error) { check(); this.error = error; }
    }
}
