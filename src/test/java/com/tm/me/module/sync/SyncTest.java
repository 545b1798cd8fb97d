/*
 * Checks the sync run at startup and the recording of usage events, against the server started by
 * StandInServer. The first test seeds two unsynced events, one already-synced event, a test record
 * with one result, stale score and property rows, and game version files. It then opens the
 * startup screen and waits until the uploads finish and the newer-game flags are set, and checks
 * what the server received and how the tables were rebuilt. The second test reports a connected
 * Wi-Fi network, visits screens from the main screen, plays a course game from the plan, and
 * checks the unsynced events with their parameters and the analytics log lines. onServer reads
 * back what the server received for one user or child.
 */
package com.tm.me.module.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;

import com.tm.me.Launcher;
import com.tm.me.MEApplication;
import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.Course;
import com.tm.me.dao.EventInfo;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.dao.GameCourse;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Property;
import com.tm.me.dao.StandardScore;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.boot.StartupController;
import com.tm.me.module.common.MainController;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.course.CourseGameController;
import com.tm.me.module.game.GameFiles;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

import server.StandInServer;

/** B6 sync at start: uploads, rebuilt tables, newer-game flags; B7 usage events of the screens and games. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    /**
     * Issues a GET for the given call with one query parameter and returns the whole body.
     */
    private static String onServer(String call, String key, long value) throws Exception {
        return new Scanner(new URL("http://api.demo.example/android/v1/" + call + "?" + key + "=" + value).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /**
     * Turns alternating key and value strings into parameters, so params("GAME_ID", "1",
     * "GAME_TIME", "95") yields two. An odd count throws on kv[i + 1].
     */
    private static List<EventInfoParam> params(String... kv) {
        List<EventInfoParam> list = new ArrayList<EventInfoParam>();
        for (int i = 0; i < kv.length; i += 2) {
            EventInfoParam p = new EventInfoParam();
            p.setKey(kv[i]);
            p.setValue(kv[i + 1]);
            list.add(p);
        }
        return list;
    }

    /**
     * Writes the game's src/version.lua with the given GAME_VERSION and ENGINE_VERSION 2, creating
     * the folders first.
     */
    private static void install(int game, String version) throws Exception {
        File lua = new File(GameFiles.getGameDir(game), "src/version.lua");
        lua.getParentFile().mkdirs();
        FileWriter out = new FileWriter(lua);
        out.write("GAME_VERSION = " + version + "\nENGINE_VERSION = 2\n");
        out.close();
    }

    @org.junit.Test
    public void startUploadsEventsAndRecordsOnceRebuildsScoresAndFlagsNewerGames() throws Exception {
        // The clock value is used as user id, child id and survey suffix, so the server lookups
        // below find only this run's uploads.
        final long user = System.currentTimeMillis();
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", user);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // External storage is mounted and the installed app's versionCode is set to 2 before
        // startup reads them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        EventInfoDao.onEvent("RT_IN_HELP", params("HELP_TIME", "70"));
        EventInfoDao.onEvent("RT_IN_COURSE_GAME", params("GAME_ID", "1", "GAME_TIME", "95"));
        // An event flagged 1 counts as already sent, so the server is expected to receive only the
        // two unsynced ones.
        EventInfo sent = new EventInfo();
        sent.setEventId("RT_IN_PLAN");
        sent.setSyncFlag(1);
        sent.save();
        com.tm.me.dao.Test record = new com.tm.me.dao.Test();
        record.setChildId(user);
        record.setSurveyID("survey-" + user);
        record.setType(2);
        record.setEndTime(user);
        record.setScore(3);
        record.save();
        TestResult result = new TestResult();
        result.setSurveyID("survey-" + user);
        result.setType(2);
        result.setPropertyID(2);
        result.setValue(3);
        result.save();
        // This score row and the property row below are expected to vanish when the startup
        // rebuilds those tables.
        StandardScore staleScore = new StandardScore();
        staleScore.setAge(1);
        staleScore.setType(1);
        staleScore.setValue(99);
        staleScore.save();
        Property staleProperty = new Property();
        staleProperty.setAge_start(0);
        staleProperty.setAge_end(9);
        staleProperty.setComment("stale");
        staleProperty.save();
        // Game 1 at version 99, game 2 at version 0 and game 3 absent. The checks expect only
        // games 2 and 3 to be flagged.
        install(1, "99");
        install(2, "0");
        GameFiles.deleteGame(3);
        UserSession.getInstance().setEnabled(true);
        // The test keeps the session's flag map and polls its size. Clearing it first means a size
        // of 2 counts only the flags set during this startup.
        final Map<Integer, Boolean> newer = UserSession.getInstance().getLevelFlags();
        newer.clear();

        ActivityController<StartupController> start = Robolectric.buildActivity(StartupController.class).setup();
        // Startup is done when no event is unsynced, findUnsyncedTetsts returns null and two flags
        // are set.
        Launcher.await(() -> EventInfoDao.findUnsynced().isEmpty() && TestDao.findUnsyncedTetsts() == null && newer.size() == 2);
        start.destroy();

        String events = onServer("frequency/upload", "userId", user);
        // Splitting on the eventId key yields one more piece than there are occurrences, so two
        // events give 3 pieces and a count of 2.
        assertEquals(events, 2, events.split("\"eventId\"").length - 1);
        assertTrue(events, events.contains("\"eventId\":\"RT_IN_COURSE_GAME\"")
                && events.contains("\"mapList\":[{\"key\":\"GAME_ID\",\"value\":\"1\"},{\"key\":\"GAME_TIME\",\"value\":\"95\"}]"));
        String records = onServer("game/saveRecord", "childId", user);
        // The uploaded record must carry its survey id and a values map of property 2 to score 3.
        assertTrue(records, records.contains("\"surveyId\":\"survey-" + user + "\"") && records.contains("\"values\":{\"2\":3}"));

        assertNull(newer.get(1));
        assertTrue(newer.get(2) && newer.get(3));
        // After the rebuild, age 1 holds ten score rows and the value-99 row is gone.
        assertEquals(10, DataSupport.where("age = 1").find(StandardScore.class).size());
        assertTrue(DataSupport.where("value = 99").find(StandardScore.class).isEmpty());
        assertTrue(DataSupport.where("comment = 'stale'").find(Property.class).isEmpty());
        // A rebuilt property row covering age 4 must exist.
        assertFalse(DataSupport.where("age_start <= 4 and age_end >= 4").find(Property.class).isEmpty());
    }

    /**
     * Clicks a main-screen button, takes the activity it started and builds that class by name
     * with the same intent, through setup. If nothing was started, getComponent is called on null
     * and throws.
     */
    private static ActivityController<? extends Activity> visit(MainController home, int button) throws Exception {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    @org.junit.Test
    public void visitsAndAGameAreRecordedAndHandedToAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports a connected Wi-Fi network before notifying MEApplication of the change.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MEApplication.onNetStateChange();
        Launcher.hostServices();
        UserSession.getInstance().getLevelFlags().clear();
        install(1, "2");
        Profile child = new Profile();
        child.setChildId(7L);
        child.setName("小明");
        // The birthday is five 365-day years back, and child 7 becomes current.
        child.setBirthday(System.currentTimeMillis() - 5L * 365 * 24 * 3600 * 1000);
        child.save();
        UserSession.getInstance().setCurrentProfile(7L);
        Course course = new Course();
        course.setChildId(7L);
        course.save();
        // One course for child 7 holding game 1 gives the course list exactly one entry.
        GameCourse pig = new GameCourse();
        pig.setCourseId(course.getId());
        pig.setGameId(1);
        pig.setName("小猪吃饭团");
        pig.save();
        MainController home = Robolectric.buildActivity(MainController.class).setup().get();
        for (int button : new int[] {R.id.start_button, R.id.help_button, R.id.ranking_button}) {
            // Each visited screen is taken through pause, stop and destroy, the same path as
            // leaving it.
            visit(home, button).pause().stop().destroy();
        }

        // from the plan a course game is played for two seconds: they are not plan time
        long planStart = System.currentTimeMillis();
        ActivityController<? extends Activity> plan = visit(home, R.id.exit_button);
        ActivityController<CourseGameController> games = Robolectric.buildActivity(CourseGameController.class,
                new Intent(app, CourseGameController.class)).setup();
        ListView list = games.get().findViewById(R.id.view_course_list);
        // Clicking the first list row should launch the game for a result with action
        // "com.tm.me.game".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final ShadowActivity.IntentForResult[] launch = new ShadowActivity.IntentForResult[1];
        Launcher.await(() -> (launch[0] = shadowOf(games.get()).getNextStartedActivityForResult()) != null
                && "com.tm.me.game".equals(launch[0].intent.getAction()));
        // Sleeps just over two seconds so the recorded game time is at least 2.
        Thread.sleep(2100);
        // Returning RESULT_OK from the launch ends the game.
        shadowOf(games.get()).receiveResult(launch[0].intent, Activity.RESULT_OK, new Intent());
        games.pause().stop().destroy();
        plan.pause().stop().destroy();
        // Whole seconds, rounded down, from just before the plan screen opened.
        long planSeconds = (System.currentTimeMillis() - planStart) / 1000;

        // Maps each event id to its parameters. A repeated id keeps only its last event.
        Map<String, Map<String, String>> recorded = new HashMap<String, Map<String, String>>();
        for (EventInfo e : EventInfoDao.findUnsynced()) {
            Map<String, String> values = new HashMap<String, String>();
            for (EventInfoParam p : e.getEventInfoParams()) values.put(p.getKey(), p.getValue());
            recorded.put(e.getEventId(), values);
        }
        // The TreeSet sorts the ids, so exactly these five must be recorded.
        assertEquals("[RT_IN_COURSE_GAME, RT_IN_HELP, RT_IN_KNOWLEDGE, RT_IN_PLAN, RT_IN_SETTINGS]",
                new TreeSet<String>(recorded.keySet()).toString());
        Map<String, String> game = recorded.get("RT_IN_COURSE_GAME");
        assertEquals("1", game.get("GAME_ID"));
        int gameSeconds = Integer.parseInt(game.get("GAME_TIME"));
        assertTrue(game.toString(), gameSeconds >= 2 && gameSeconds < 60);
        int planTime = Integer.parseInt(recorded.get("RT_IN_PLAN").get("PLAN_TIME"));
        // Plan time excludes game time. For example, planSeconds 3 and gameSeconds 2 allow at most
        // 1.
        assertTrue(recorded.toString(), planTime >= 0 && planTime <= planSeconds - gameSeconds);
        // Analytics calls are checked through their log lines, which end with the parameter map's
        // toString.
        String analytics = ShadowLog.getLogs().toString();
        assertTrue(analytics.contains("analytics event RT_IN_SETTINGS " + recorded.get("RT_IN_SETTINGS")));
        assertTrue(analytics.contains("analytics event RT_IN_COURSE_GAME " + game));
    }
}
