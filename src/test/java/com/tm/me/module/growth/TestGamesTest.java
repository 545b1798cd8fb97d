package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.PopupWindow;

import com.fendatix.common.download.service.DownloadService;
import com.tm.me.Launcher;
import com.tm.me.R;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.game.engine.GameEngine;
import com.tm.me.module.game.GameFiles;
import com.tm.me.module.growth.test.TestGuideController;
import com.tm.me.widget.IconActionView;
import com.tm.ml.net.TJson;
import com.tm.ml.view.TPopupView;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandInServer;

/** U11: the zoo game downloaded through the download service, unpacked, played in the engine, scored, stored and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TestGamesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server serves this folder, so the zip below is what the download URL later resolves
        // to.
        File folder = Launcher.standInFolder();
        StandInServer.start(folder);
        File zip = new File(folder, "update/game/engine2/zoo.zip");
        // An existing zip is kept as is; only a newly written one is removed when the JVM exits.
        if (!zip.exists()) {
            zip.getParentFile().mkdirs();
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            // Each putNextEntry closes the entry before it, so the directory entries and the
            // single file need no explicit closeEntry.
            out.putNextEntry(new ZipEntry("zoo/"));
            out.putNextEntry(new ZipEntry("zoo/src/"));
            out.putNextEntry(new ZipEntry("zoo/src/version.lua"));
            out.write("GAME_VERSION = 1\nENGINE_VERSION = 2\n".getBytes("UTF-8"));
            out.close();
            zip.deleteOnExit();
        }
    }

    /**
     * Polls for up to 15 seconds; each round advances the main looper by 100 ms, runs the check
     * and returns its first non-null value. Between rounds it sleeps 50 ms so background threads
     * can progress. On timeout, fail throws, so the trailing null is never returned. The check
     * runs again on every round, including any clicks it makes.
     */
    private static <T> T await(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            T value = check.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    // until the unpacking thread marks the game ready, a tap asks nothing; so tap until a dialog shows
    private static void tapZoo(Activity guide, int button) throws Exception {
        AlertDialog ask = await(() -> {
            guide.findViewById(R.id.guide_task_content_second).performClick();
            AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts, since the latest dialog may be one that
            // has already closed.
            return latest != null && latest.isShowing() ? latest : null;
        });
        ask.getWindow().findViewById(button).performClick();
    }

    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void zooIsDownloadedPlayedScoredAndUploaded() throws Exception {
        // Robolectric reports external storage as mounted from here until the end of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Application app = RuntimeEnvironment.getApplication();
        final Profile child = Growth.child(5);
        final String survey = Growth.questionnaire(1);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        Intent bind = new Intent(app, DownloadService.class);
        // Binding is wired so that any bindService with this intent receives the real service's
        // binder, which keeps the download inside this process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DownloadService.class), service.get().onBind(bind));

        final TestGuideController guide = Growth.open(TestGuideController.class, null);
        // Gives the guide's delayed setup 600 ms of looper time before its state is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Game 2 must not be present before the download, or the tap below would not ask to
        // download.
        assertTrue(GameFiles.isGameMissing(2));
        assertTrue(Growth.texts(guide.findViewById(R.id.guide_task_content_second), new ArrayList<String>()).contains("热带雨林"));

        // on mobile data the tap asks first; "download" fetches the zip through the service
        tapZoo(guide, R.id.button_download);
        // Robolectric only records started services, so the test waits for the start intent that
        // carries the URL.
        Intent start = await(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            return i != null && i.hasExtra("download_url_string") ? i : null;
        });
        assertEquals("http://downloads.example/update/game/engine2/zoo.zip", start.getStringExtra("download_url_string"));
        // Delivers that intent to the service by hand, with flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
        // Returns true once the unpacked script exists; null keeps await polling.
        await(() -> new File(GameFiles.getGameDir(2), "src/version.lua").exists() ? true : null);

        // the next tap shows the game's page; its button launches the engine
        tapZoo(guide, R.id.button_ok);
        // the game's page comes from a thread, after the intro popup that opened with the guide
        final TPopupView page = await(() -> {
            // Only a showing IconActionView is accepted, which skips the intro popup opened with
            // the guide.
            PopupWindow latest = shadowOf(app).getLatestPopupWindow();
            return latest instanceof IconActionView && latest.isShowing() ? (TPopupView) latest : null;
        });
        page.getView().findViewById(R.id.rightButton).performClick();
        Intent launch = await(() -> shadowOf(guide).getNextStartedActivity());
        assertEquals("com.tm.me.game", launch.getAction());
        // Checks that the action "com.tm.me.game" resolves through the manifest to GameEngine.
        assertEquals(GameEngine.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        assertEquals(GameFiles.getGameDir(2), launch.getStringExtra("gamePath"));
        TJson params = new TJson(launch.getStringExtra("gameParams"));
        assertEquals(2, params.getInt("mode"));
        assertEquals(5, params.getInt("age"));

        // leaving the game with back returns no result and scores nothing
        shadowOf(guide).receiveResult(launch, Activity.RESULT_CANCELED, null);
        assertTrue(TestDao.findTestResultsBySurveyAndType(survey, 2).isEmpty());

        // the game's scripts save a result and exit
        Activity engine = Growth.open(GameEngine.class, new Intent(launch));
        assertEquals(GameFiles.getGameDir(2), GameEngine.getGamePath());
        GameEngine.saveGame("{\"notInterruptedModeRightCount\":12,\"notInterruptedModeWrongCount\":1,\"notInterruptedModeMissCount\":2,"
                + "\"interruptedModeRightCount\":10,\"interruptedModeWrongCount\":2,\"interruptedModeMissCount\":2}");
        GameEngine.exit();
        ShadowLooper.idleMainLooper();
        assertTrue(engine.isFinishing());
        // ShadowProcess records the kill of the current pid without ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Hands the engine's result intent back to the guide, as a finished activity would.
        shadowOf(guide).receiveResult(launch, Activity.RESULT_OK, shadowOf(engine).getResultIntent());

        // zoo at age 5: plain 12-1-1 = 10 is level 3 (zoo_extent.csv); 10 less 10-2-1 = 7, i.e. 3 lost, is level 3
        List<TestResult> results = TestDao.findTestResultsBySurveyAndType(survey, 2);
        // Property 2 is expected in the first row and property 5 in the last, both at level 3.
        assertEquals(2, results.get(0).getPropertyID());
        assertEquals(3, results.get(0).getValue());
        assertEquals(5, results.get(results.size() - 1).getPropertyID());
        assertEquals(3, results.get(results.size() - 1).getValue());
        final Test played = TestDao.findTestsBySurveyAndType(survey, 2).get(0);
        assertTrue(played.isComplete());
        assertEquals("2", played.getRemark());
        // The test's score, 3.0, equals both stored levels.
        assertEquals(3.0, played.getScore(), 0);
        assertEquals(child.getChildId(), played.getChildId());

        String sent = await(() -> {
            // The server's saveRecord endpoint is read for this child until its body mentions the
            // survey; the Scanner with delimiter \A reads the whole stream as one token.
            InputStream in = new URL("http://api.demo.example/android/v1/game/saveRecord?childId=" + child.getChildId()).openStream();
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return body.contains(survey) ? body : null;
        });
        assertTrue(sent.contains("\"gameId\":2"));
        // The stored test is reloaded on each poll until its sync flag is 1.
        await(() -> TestDao.findTestsBySurveyAndType(survey, 2).get(0).getSyncFlag() == 1 ? true : null);
    }
}
