/*
 * Robolectric tests that drive a download through DownloadHelper and DownloadService against a
 * local OneFileServer serving 100000 random bytes at /pig.zip. The shared download helper repeats
 * the app's start-then-bind order by hand: Robolectric only records the start and bind requests,
 * so the test builds the service and wires its binder itself. It then polls the main looper until
 * the listener has a path or an error. One test covers a full download, the other a path the
 * server does not serve.
 */
package com.fendatix.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.fendatix.common.download.service.DownloadService;
import com.fendatix.common.download.service.IDownloadService;
import com.tm.ml.net.OneFileServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private OneFileServer server;
    private final byte[] body = new byte[100000];

    @Before
    public void startServer() throws IOException {
        // A fixed seed of 2 gives the same body on every run.
        new Random(2).nextBytes(body);
        // Only /pig.zip is registered; the failure test asks for /zoo.zip and expects a 404 in the
        // reported message.
        server = new OneFileServer("/pig.zip", body);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts and binds as the app does, runs the started command and waits for the listener. */
    private Recorder download(String url, File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadHelper.start(app, url, file.getPath());
        // Takes the intent DownloadHelper.start recorded, so the service is built with that same
        // intent.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create();
        IBinder binder = service.get().onBind(started);
        // Registers this service's own binder for bind requests, so DownloadHelper.bind connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
        Recorder listener = new Recorder();
        DownloadHelper.bind(app, listener);
        // Idling the main looper delivers the bind connection, after which onConnected must have
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(listener.connected);
        // Runs onStartCommand with the started intent, which begins the download.
        service.startCommand(0, 1);
        // Polls up to 500 times at 10 ms, about 5 s in all, idling the main looper each time so
        // callbacks posted there reach the listener.
        for (int i = 0; i < 500 && listener.donePath == null && listener.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Status is read straight from the binder once polling ends; the tests expect 1 after
        // success and 4 after failure.
        listener.status = IDownloadService.asInterface(binder).getStatus(url);
        return listener;
    }

    private String url(String name) {
        return server.url(name);
    }

    @org.junit.Test
    public void startAndBindDownloadsFileThroughService() throws Exception {
        File file = new File(tmp.getRoot(), "games/pig.zip");
        Recorder listener = download(url("/pig.zip"), file);
        assertNull(listener.error);
        assertEquals(file.getPath(), listener.donePath);
        assertEquals(body.length, listener.downloaded);
        assertEquals(body.length, listener.total);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // No file with a .tmp suffix may be left next to the target.
        assertFalse(new File(file.getPath() + ".tmp").exists());
        assertEquals(1, listener.status);
    }

    @org.junit.Test
    public void failedDownloadReportsCompleteWithMessage() throws Exception {
        File file = new File(tmp.getRoot(), "games/zoo.zip");
        Recorder listener = download(url("/zoo.zip"), file);
        assertNull(listener.donePath);
        // The reported message is also the assertion message, so a failure shows what was
        // reported.
        assertTrue(listener.error, listener.error.contains("404"));
        // A failed download must leave no file at the target path.
        assertFalse(file.exists());
        assertEquals(4, listener.status);
    }

    static class Recorder implements DownloadListener {
        DownloadCallback connected;
        String donePath, error;
        long downloaded, total;
        int status;

        /**
         * donePath holds the path passed to onDownloadStarted, error the message from
         * onDownloadComplete, which the success test expects to be null.
         */
        @Override public void onDownloadStarted(String url, String path) { donePath = path; }
        @Override public void onStateChanged(String url, int state) { }
        @Override public void onDownloadComplete(String url, int result, String message) { error = message; }
        @Override public void onProgress(String url, long downloaded, long total) { this.downloaded = downloaded; this.total = total; }
        @Override public void onConnected(DownloadCallback callback) { connected = callback; }
        @Override public void onDisconnected() { }
    }
}
