/*
 * Tests the game download started from the home carousel, with StandInServer serving the game
 * archive. It saves a five-year-old child profile, builds the home wrapper and takes its embedded
 * course-game screen, then taps the first carousel item: a dialog appears first, and after it the
 * download runs to 100, the game unpacks and its level flag clears. A second tap with the flag set
 * again brings up the update dialog, and declining it launches the engine activity with the game's
 * path. Each Launcher.await lambda returns null to keep waiting and a value once its condition
 * holds.
 */
package com.tm.me.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tm.me.Launcher;
import com.tm.me.R;
import com.tm.me.dao.Profile;
import com.tm.me.module.boot.StartupTest;
import com.tm.me.module.game.GameFiles;
import com.tm.me.widget.RoundProgressBar;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;

/** U18: the home carousel's three games; a tap on mobile data asks first, then downloads with progress, unpacks and launches. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process https stand-in needs the JDK's own TLS
public class GameCarouselTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    @org.junit.Test
    public void tapDownloadsWithProgressUnpacksAndLaunchesTheGame() throws Exception {
        StartupTest.prepareHost();
        Application app = RuntimeEnvironment.getApplication();
        Profile child = new Profile();
        child.setChildId(11L);
        child.setName("小明");
        // Birthday about five years back, 5 × 365 days in milliseconds, computed in long because
        // 5L starts the product.
        child.setBirthday(System.currentTimeMillis() - 5L * 365 * 24 * 3600 * 1000);
        child.save();
        // Makes the saved profile current before the home screen reads it.
        UserSession.getInstance().setCurrentProfile(11L);
        MainWrapperController home = Robolectric.buildActivity(MainWrapperController.class).setup().get();
        // The games screen is embedded in the home wrapper's LocalActivityManager under the id
        // "courseGame".
        CourseGameWrapperController games = (CourseGameWrapperController) home.getLocalActivityManager().getActivity("courseGame");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameFiles.isGameMissing(1));
        // Sets flag 1 in the map the session returns; the test later watches this same map for the
        // app to clear it.
        final Map<Integer, Boolean> newer = UserSession.getInstance().getLevelFlags();
        newer.put(1, true);
        // The adapter's view for position 0 is the carousel's first child, as the next asserts
        // check, so clicks on it reach the live item.
        View pig = games.carouselView.carousel.getAdapter().getView(0, null, null);
        assertEquals(3, games.carouselView.carousel.getChildCount());
        assertEquals(pig, games.carouselView.carousel.getChildAt(0));
        assertEquals(View.VISIBLE, pig.findViewById(R.id.carousel_item_download).getVisibility());

        // on mobile data the tap asks first; "continue" starts the download
        pig.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning == games.wifiDialog && warning.isShowing());
        warning.getWindow().findViewById(2131361862).performClick();
        assertFalse(warning.isShowing());
        final RoundProgressBar bar = pig.findViewById(R.id.roundProgressBar);
        Launcher.await(() -> {
            // Delivers started services on each poll so the download service runs; the wait ends
            // when the ring reaches 100.
            Launcher.deliverStartedServices();
            return bar.getProgress() == 100 ? true : null;
        });
        Launcher.await(() -> GameFiles.isGameMissing(1) ? null : true);
        assertEquals(View.INVISIBLE, pig.findViewById(R.id.carousel_item_download).getVisibility());
        // Once unpacked, game 1's flag turns false, and the carousel no longer marks item 0 as
        // downloading.
        Launcher.await(() -> newer.get(1) ? null : true);
        assertFalse(games.carouselView.getDownloadStates().get(0));

        // with a newer version flagged, the next tap offers the update; keeping the old one launches it in the engine
        newer.put(1, true);
        pig.performClick();
        games.wifiDialog.getWindow().findViewById(2131361862).performClick();
        AlertDialog update = Launcher.await(() -> games.updateDialog);
        assertTrue(update.isShowing());
        update.getWindow().findViewById(2131361861).performClick();
        // Waits for the next started activity; it must carry the game action and the game dir and
        // resolve to the engine activity.
        Intent launch = Launcher.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.tm.me.game", launch.getAction());
        assertEquals(GameFiles.getGameDir(1), launch.getStringExtra("gamePath"));
        assertEquals("com.tm.me.game.engine.GameEngine",
                app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
    }
}
