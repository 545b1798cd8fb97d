/*
 * Drives app startup end to end under Robolectric, with StandInServer started once per class to
 * serve files from Launcher.standInFolder(). prepareHost runs before and after every test: it
 * clears EventBus's default instance, mounts external storage and registers the activity groups
 * and services, and other test classes call it too. Tests either take the activity list that
 * Launcher.launch returns or use follow to build each started activity until a wanted screen comes
 * up. They then check the update dialog and its outcomes, the table import, the removal of games
 * by engine version and the restore of the backup.
 */
package com.tm.me.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.tm.me.Launcher;
import com.tm.me.config.StoragePaths;
import com.tm.me.dao.DataDictionaryVersion;
import com.tm.me.dao.Profile;
import com.tm.me.dao.base.CourseGame;
import com.tm.me.dao.base.Keyword;
import com.tm.me.data.AppUpdater;
import com.tm.me.module.common.MainController;
import com.tm.me.module.common.MainWrapperController;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.utils.DataCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.StandInServer;

/** U1, U3, B3, B4, B5: from the launcher through the update check and InitThread to the home screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartupTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    /** The host as the app finds it on a device: storage mounted, its download service bindable, no screen of an earlier test subscribed. */
    @Before
    @After
    public void freshHost() throws Exception {
        prepareHost();
    }

    public static void prepareHost() throws Exception {
        // Clearing EventBus's static default instance drops subscribers that screens of an earlier
        // test registered, so events posted now cannot reach destroyed activities.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Launcher.hostActivityGroups();
        Launcher.hostServices();
    }

    /** Starts each activity the app starts, as the launcher does, until one of the given class comes up. */
    private static <T extends Activity> T follow(Class<T> wanted) throws Exception {
        // Polls for up to 15 s: it idles the main looper so queued work runs, then takes the next
        // started intent; when there is none, a background thread may still be working, so it
        // sleeps 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            } else if (next.getComponent() != null) {
                Activity a = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                if (wanted.isInstance(a)) {
                    return wanted.cast(a);
                }
            }
        }
        // Reaching the deadline fails the test and names the class that never came up.
        throw new AssertionError("no " + wanted.getSimpleName());
    }

    /**
     * Writes <game dir>/src/version.lua with one ENGINE_VERSION line; the B4 checks below show
     * that startup keeps or removes a game by this value.
     */
    private static void writeVersion(int type, int engine) throws Exception {
        File dir = new File(GameFiles.getGameDir(type), "src");
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "version.lua"));
        w.write("ENGINE_VERSION = " + engine + "\n");
        w.close();
    }

    @org.junit.Test
    public void upToDateAppImportsTablesRestoresBackupAndOpensHome() throws Exception {
        // Marks the installed app as version 2; with this, the launch runs straight to home with
        // no update dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        writeVersion(1, 1);
        writeVersion(2, 2);
        Profile child = new Profile();
        child.setChildId(42L);
        child.setName("小明");
        child.save();
        // Backs up the saved profile and then deletes it from the database, so a profile found
        // after launch can only have come from the restore.
        DataCacheUtil.backupAll();
        DataSupport.deleteAll(Profile.class);

        // Launcher.launch(6000) returns the activities started, in order: the first is the startup
        // screen and the last is the home wrapper.
        List<Activity> started = Launcher.launch(6000);

        assertTrue(started.get(0) instanceof StartupController);
        assertTrue(started.get(0).isFinishing());
        MainWrapperController home = (MainWrapperController) started.get(started.size() - 1);
        assertTrue(home.getLocalActivityManager().getActivity("main") instanceof MainController);
        // B3: the 14 bundled tables are in the database with their version
        assertEquals(6, DataSupport.count(CourseGame.class));
        assertEquals(14, DataSupport.count(DataDictionaryVersion.class));
        // B4: the game built for another engine is removed, the current one kept
        assertFalse(new File(GameFiles.getGameDir(1)).exists());
        assertTrue(new File(GameFiles.getGameDir(2)).exists());
        // B5: the SD-card backup is restored and becomes the current child
        assertEquals(42L, UserSession.getInstance().getCurrentProfile().getChildId());
    }

    @org.junit.Test
    public void newerTableOnTheServerReplacesTheFileAndImportsNextStart() throws Exception {
        // Removes any keywords.xml left over from an earlier run, so that the later replacement
        // can be detected by its content.
        File local = new File(StoragePaths.dataDir, "keywords.xml");
        local.delete();
        AppUpdater.initTables();
        assertEquals("专注", DataSupport.findFirst(Keyword.class).getWord());
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for the server's newer table to overwrite the file, shown by its
        // containing "sleep", and idles the main looper between reads so the download's callbacks
        // run.
        while (!new String(Files.readAllBytes(local.toPath()), "UTF-8").contains("sleep")) {
            assertTrue("keywords.xml not replaced", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The replaced file reaches the database only on the next initTables call, which is the
        // next-start import the test name refers to; the newer table holds two keywords.
        AppUpdater.initTables();
        assertEquals("sleep", DataSupport.findFirst(Keyword.class).getWord());
        assertEquals(2, DataSupport.count(Keyword.class));
        // Deleting the file keeps later tests from starting with the downloaded table.
        local.delete();
    }

    @org.junit.Test
    public void offeredUpdateDownloadsTheApkAndInstallsIt() throws Exception {
        // Without the versionCode change made in the first test, the startup screen shows the
        // update dialog within the 3 s launch.
        StartupController startup = (StartupController) Launcher.launch(3000).get(0);
        assertTrue(startup.view.dialog.isShowing());
        // back does not leave the start screen
        startup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(startup.isFinishing());

        startup.view.dialog.getContentView().findViewById(2131362211).performClick();
        Intent install = null;
        long end = System.currentTimeMillis() + 15000;
        // After the click, each pass drains every started intent and keeps the VIEW one, because
        // other starts can be queued around it.
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install = i;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(install);
        // The install intent carries the APK MIME type and a file path; a length equal to the
        // server's update/me.apk shows the whole file was downloaded.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Launcher.standInFolder(), "update/me.apk").length(), apk.length());
        // After handing off the install, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @org.junit.Test
    public void cancelledUpdateGoesOnToHome() throws Exception {
        StartupController startup = (StartupController) Launcher.launch(3000).get(0);
        startup.view.dialog.getContentView().findViewById(2131362212).performClick();
        MainWrapperController home = follow(MainWrapperController.class);
        assertTrue(home.getLocalActivityManager().getActivity("main") instanceof MainController);
    }

    @org.junit.Test
    public void updateWithAnUnusableAddressReportsTheFailedDownloadAndGoesOnToHome() throws Exception {
        StartupController startup = (StartupController) Launcher.launch(3000).get(0);
        assertTrue(startup.view.dialog.isShowing());
        // Setting updateUrl by reflection to a relative path without a scheme makes the download
        // fail; the dialog title reports the failure right after the click, with no wait.
        ReflectionHelpers.setField(AppUpdater.getInstance(), "updateUrl", "update/me.apk");

        startup.view.dialog.getContentView().findViewById(2131362211).performClick();
        assertEquals("下载失败，请稍后可进入设置界面选择\"版本更新\"再尝试进行更新",
                startup.view.dialog.getTitleView().getText().toString());
        // Even after the failed download, startup still goes on to the home screen.
        MainWrapperController home = follow(MainWrapperController.class);
        assertTrue(home.getLocalActivityManager().getActivity("main") instanceof MainController);
    }
}
