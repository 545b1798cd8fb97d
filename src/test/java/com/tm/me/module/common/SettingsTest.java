/*
 * Drives the settings screen under Robolectric, with a fresh host prepared before every test. Each
 * test opens SettingsController through open(), which first registers the app's own package with a
 * chosen cache size so the screen's size query has something to report. The tests then press views
 * through tap() and check shown text, the "config" shared preferences, the latest popup, or the
 * clipboard. The stats field keeps the registered PackageStats so a test can change the reported
 * cache size and see it after the screen measures again on resume.
 */
package com.tm.me.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.module.boot.StartupTest;
import com.tm.me.widget.MessageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** U21 message switch and version, U22 clear the cache, U23 follow us: the settings screen from the home start button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshHost() throws Exception {
        StartupTest.prepareHost();
    }

    /**
     * Assigned by open(); the clearing test sets cacheSize to 0 on this same object and then
     * expects the zero size after resume, so it relies on the registered stats being read again at
     * measurement.
     */
    private PackageStats stats;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a PackageStats carrying cacheBytes for the app's package, then builds and fully
     * sets up the activity and idles the main looper, so work posted during setup (such as showing
     * the measured size) has run before the caller asserts. Example: open(3L << 20) reports
     * 3,145,728 bytes of cache.
     */
    private ActivityController<SettingsController> open(long cacheBytes) throws Exception {
        PackageManager pm = app.getPackageManager();
        stats = new PackageStats(app.getPackageName());
        stats.cacheSize = cacheBytes;
        shadowOf(pm).addPackage(pm.getPackageInfo(app.getPackageName(), 0), stats);
        ActivityController<SettingsController> c = Robolectric.buildActivity(SettingsController.class,
                new Intent(app, SettingsController.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Sends a down at time 0 and an up at time 10 at point (1,1), exercising the view's own touch
     * handling rather than calling performClick directly; the looper is idled afterwards so work
     * the press posts has run before the caller checks.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the most recent popup window to MessageView, so this only works when the last popup
     * the screen showed is a MessageView; anything else throws ClassCastException.
     */
    private MessageView popup() {
        return (MessageView) shadowOf(app).getLatestPopupWindow();
    }

    @org.junit.Test
    public void switchStopsMessagesAndTheVersionIsShown() throws Exception {
        SettingsController settings = open(0).get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.cacheSizeValue)).getText().toString());
        assertEquals(0, settings.findViewById(R.id.titleBar).getTop()); // the title bar stays on top
        View wiper = settings.findViewById(R.id.wiperSwitch);
        wiper.draw(new Canvas(Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888)));
        tap(wiper);
        // The default of true means a missing key would fail this check, so only a stored false
        // passes; the second check uses default false, so only a stored true passes, proving each
        // tap wrote the preference.
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("acceptMesg", true));
        tap(wiper);
        assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("acceptMesg", false));
    }

    @org.junit.Test
    public void clearingAsksFirstAndTheSizeIsMeasuredAgain() throws Exception {
        ActivityController<SettingsController> c = open(3L << 20);
        SettingsController settings = c.get();
        TextView size = settings.findViewById(R.id.cacheSizeText);
        // Formatted with the activity as context, so the expected string follows the same locale
        // rules the screen uses for 3L << 20 bytes.
        assertEquals(Formatter.formatFileSize(settings, 3L << 20), size.getText().toString());

        tap(settings.findViewById(R.id.clearCacheRow));
        assertEquals("是否清除缓存？", popup().getTitleView().getText().toString());
        // Dismissing the question leaves the shown size unchanged.
        popup().getContentView().findViewById(R.id.dismissButton).performClick();
        assertEquals(Formatter.formatFileSize(settings, 3L << 20), size.getText().toString());

        // confirming asks the system to free caches; Robolectric's package manager never answers,
        // so the freed size shows when the screen measures again on resume
        tap(settings.findViewById(R.id.clearCacheRow));
        MessageView confirm = popup();
        confirm.getContentView().findViewById(R.id.sureButton).performClick();
        assertFalse(confirm.isShowing());
        // Once confirmed, the popup is closed and the size text shows a calculating placeholder
        // until the next measurement.
        assertEquals("正在计算...", size.getText().toString());
        // The reported cache size drops to zero before pause and resume, so the re-measurement is
        // expected to show the formatting of 0 bytes.
        stats.cacheSize = 0;
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Formatter.formatFileSize(settings, 0), size.getText().toString());
    }

    @org.junit.Test
    public void followUsLongPressCopiesTheAccount() throws Exception {
        SettingsController settings = open(0).get();
        tap(settings.findViewById(R.id.shareRow));
        View account = popup().getContentView().findViewById(R.id.wechat_text);
        // The long press is expected to place the account text as the first item of the
        // clipboard's primary clip.
        account.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
