/*
 * Covers the course game list from download to launch and update. The test seeds a four-year-old
 * child, reports a mobile connection, creates DownloadService and binds the app to that instance,
 * then opens the game list for section 2. Tapping the first game asks to confirm a mobile-data
 * download; runDownload catches the service start the app issued, runs it in the real service and
 * idles until the download is done. A second tap launches the game engine, whose parameters and
 * result are checked. After level flag 1 is set, the next tap is expected to show the update
 * dialog and download again.
 */
package com.tm.me.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.common.download.service.DownloadService;
import com.tm.me.Launcher;
import com.tm.me.MEApplication;
import com.tm.me.R;
import com.tm.me.dao.EventInfo;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.game.engine.GameEngine;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import server.StandInServer;

/** U17: a course game downloaded through the download service from the stand-in, unpacked and launched; the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class CourseGameTest {

    /**
     * The download URL the app is expected to put in the service request for game 1.
     */
    private static final String PIG = "http://downloads.example/update/game/engine2/pig.zip";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as fields so the helpers and the test body share the same service and activity
     * instances.
     */
    private ServiceController<DownloadService> service;
    private ActivityController<CourseGameController> games;

    /** Taps the pig and accepts the mobile-data dialog. */
    private void tapPigOnMobileData() {
        // performItemClick is given no view, only position 0 and id 0, so the list reacts to the
        // position alone.
        ListView list = games.get().findViewById(R.id.view_course_list);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前不是在wifi环境,确定继续下载么?", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
    }

    /**
     * Polls for up to 15 seconds: each round idles the main looper so results posted from
     * background threads are delivered, checks the condition, then sleeps 50 ms, for roughly 300
     * rounds at most. It returns false on timeout so the caller's assertTrue fails instead of
     * hanging.
     */
    private static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
        }
        return false;
    }

    /** The download service runs the request the app started, and the app unpacks what it got. */
    private void runDownload() throws Exception {
        // Started services without the download extra are drained and skipped; the first one
        // carrying "download_url_string" is kept in a one-element array the lambda can write to.
        final Intent[] started = new Intent[1];
        assertTrue(idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.hasExtra("download_url_string")) started[0] = next;
            return started[0] != null;
        }));
        Intent start = started[0];
        assertEquals(PIG, start.getStringExtra("download_url_string"));
        // Robolectric only records startService, so the captured intent is handed to the created
        // service's onStartCommand by hand.
        service.get().onStartCommand(start, 0, 1);
        // Done when row 0 is no longer checked in the list's checked map and game 1's files are
        // present.
        assertTrue(idleUntil(() -> !games.get().gameListView.getCheckedMap().get(0) && !GameFiles.isGameMissing(1)));
    }

    @org.junit.Test
    public void aGameIsDownloadedUnpackedAndLaunchedWithTheCourseParametersAndANewerOneIsOffered() throws Exception {
        StandInServer.start(Launcher.standInFolder());
        TrainingChild.seed(4, 2.0);
        // Removing game 1 first means the first tap has to download it.
        GameFiles.deleteGame(1);
        // Reports a connected mobile network and tells the app the state changed, which is why
        // each tap shows the non-wifi confirmation.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MEApplication.onNetStateChange();
        service = Robolectric.buildService(DownloadService.class).create();
        Intent bind = new Intent(app, DownloadService.class);
        // Binding to DownloadService hands out the created service's own binder, so the app talks
        // to the instance this test drives.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DownloadService.class), service.get().onBind(bind));
        games = Robolectric.buildActivity(CourseGameController.class, TrainingChild.openSection(2)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        tapPigOnMobileData();
        runDownload();
        assertTrue(new File(GameFiles.getGameDir(1), "src/version.lua").isFile());

        // With the files unpacked, this tap launches the game instead of downloading; the
        // mobile-data dialog still appears first.
        tapPigOnMobileData();
        assertTrue(idleUntil(() -> shadowOf(games.get()).peekNextStartedActivity() != null));
        Intent launch = shadowOf(games.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.tm.me.game", launch.getAction());
        assertEquals(GameEngine.class.getName(),
                app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        // Expected parameters: mode 1, start 1, guide on, and age 4, matching the age the child
        // was seeded with.
        JSONObject params = new JSONObject(launch.getStringExtra("gameParams"));
        assertEquals(1, params.getInt("mode"));
        assertEquals(1, params.getInt("start"));
        assertTrue(params.getBoolean("isGuide"));
        assertEquals(4, params.getInt("age"));

        ActivityController<GameEngine> engine = Robolectric.buildActivity(GameEngine.class, new Intent(launch)).setup();
        assertEquals(GameFiles.getGameDir(1), GameEngine.getGamePath());
        assertEquals(launch.getStringExtra("gameParams"), GameEngine.getBootParam());
        // After exit the engine finishes; its result intent is passed back to the list, which is
        // expected to record an unsynced RT_IN_COURSE_GAME event.
        GameEngine.exit();
        shadowOf(Looper.getMainLooper()).idle();
        Activity played = engine.get();
        assertTrue(played.isFinishing());
        shadowOf(games.get()).receiveResult(launch, Activity.RESULT_OK, shadowOf(played).getResultIntent());
        EventInfo event = EventInfoDao.findUnsynced().get(0);
        assertEquals("RT_IN_COURSE_GAME", event.getEventId());
        engine.destroy();

        // The server has a newer game (B6): the update dialog, then a fresh download.
        UserSession.getInstance().getLevelFlags().put(1, true);
        tapPigOnMobileData();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "检测到新版本".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString())));
        TextView update = ShadowDialog.getLatestDialog().findViewById(R.id.close);
        assertEquals("更新", update.getText().toString());
        // Pressing update removes game 1's files, so isGameMissing is true until the new download
        // unpacks, and the level flag for game 1 reads false afterwards.
        update.performClick();
        assertTrue(GameFiles.isGameMissing(1));
        runDownload();
        assertFalse(UserSession.getInstance().getLevelFlags().get(1));
        games.pause().stop().destroy();
        service.destroy();
    }
}
