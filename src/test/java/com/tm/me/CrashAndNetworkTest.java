/*
 * Robolectric tests of two behaviours that MEApplication installs: its default uncaught-exception
 * handler and its connectivity handling. The crash test makes the build look non-debuggable and
 * saves a Profile. It then calls the handler and expects a log file holding the exception text,
 * followed by a profile file in the backup directory. The network test swaps the active network
 * and broadcasts the change. It then checks sNetWorkState, mIsConnected and the
 * NetworkStateChangedEvent posts on the default EventBus.
 */
package com.tm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.tm.me.config.StoragePaths;
import com.tm.me.dao.Profile;
import com.tm.me.event.NetworkStateChangedEvent;
import com.tm.me.utils.DataCacheUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** B8 the crash handler, B9 the connectivity receiver, both installed by MEApplication. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndNetworkTest {

    @org.junit.Test
    public void releaseBuildLogsTheCrashAndBacksUp() throws Exception {
        // Clearing FLAG_DEBUGGABLE makes the app see a release build, which is the case the test
        // name ties to logging and backup.
        MEApplication.getContext().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Profile child = new Profile();
        child.setChildId(7L);
        child.save();
        // Deleted up front so that a file left by an earlier run cannot pass the later existence
        // check.
        File backup = new File(DataCacheUtil.getBackupDir(), "profile");
        backup.delete();

        // Calling the handler directly on the test thread runs the crash path without ending the
        // test process.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File log = null;
        for (File f : new File(StoragePaths.logDir).listFiles()) {
            if (f.getName().matches("log_\\d{8}\\.txt") && new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("IllegalStateException: boom")) {
                log = f;
            }
        }
        assertNotNull(log);
        long end = System.currentTimeMillis() + 5000;
        // The backup file appears asynchronously, so it is polled every 20 ms for up to 5 s.
        while (!backup.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(backup.exists());
        log.delete();
    }

    public static class Watcher {
        final List<NetworkStateChangedEvent> events = new ArrayList<>();

        /**
         * EventBus 2 delivers a post to each public method named onEvent whose parameter type
         * matches, so the class and the method must stay public.
         */
        public void onEvent(NetworkStateChangedEvent e) {
            events.add(e);
        }
    }

    private static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the receiver before the helper returns, so the asserts that
        // follow see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.Test
    public void connectivityChangesSetTheNetState() {
        Watcher watcher = new Watcher();
        EventBus.getDefault().register(watcher);
        MEApplication app = MEApplication.getContext();

        network(null);
        assertEquals(0, MEApplication.sNetWorkState);
        assertFalse(app.mIsConnected);

        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals(1, MEApplication.sNetWorkState);
        assertTrue(app.mIsConnected);
        assertEquals(1, watcher.events.size());

        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals(2, MEApplication.sNetWorkState);
        // Switching from mobile to wifi moves the state to 2 but adds no event. The null network
        // posted none either, so only the step to mobile was counted.
        assertEquals(1, watcher.events.size());
        // Unregistering keeps this watcher off the shared default bus for later tests.
        EventBus.getDefault().unregister(watcher);
    }
}
