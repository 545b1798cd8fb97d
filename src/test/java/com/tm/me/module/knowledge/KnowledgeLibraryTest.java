/*
 * Checks the knowledge library for a profile whose birthday is five years and one month back. The
 * first test leaves KnowledgeScope uninitialised and expects loading to end with an empty list.
 * The second opens the library from the home screen and lists the points for the child's age
 * range. It opens and closes the filter panel with back, switches to the 6–12 tab, and pages
 * through one point's comics with the next button and a swipe. Shared helpers send back presses,
 * let layout and scrolling finish, synthesise a drag and read titles in adapter order.
 */
package com.tm.me.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.config.StoragePaths;
import com.tm.me.dao.Profile;
import com.tm.me.dao.base.Comics;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.dao.base.KnowledgeScope;
import com.tm.me.module.common.MainController;
import com.tm.me.module.common.UserSession;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** U19: home ranking button → the points of the child's age scope, the age filter (back closes it first), a point's comic pages. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeLibraryTest {

    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the window lay out and a page turn finish scrolling. */
    static void settle(Activity a) {
        // One second of looper time lets a page turn's scroll finish; drawing the decor view into
        // a bitmap then forces layout and drawing. Bitmap.createBitmap throws on a zero width or
        // height, so the window must already be measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 600 and moves 100 px left every 20 ms over five steps, reaching x
        // 100; it is released at 120 ms after a 500 px leftward drag at a fixed y of 300.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 600 - 100 * i, 300, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles keep adapter order, because the assertions below check that order exactly.
     */
    private static List<String> titles(ListView list) {
        List<String> t = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            t.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.knowledge_title)).getText().toString());
        }
        return t;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A five-year-old child as the current profile. */
    private static void child() {
        Profile child = new Profile();
        // The current time gives the profile an id that differs from any saved by an earlier run.
        child.setChildId(System.currentTimeMillis());
        child.setName("小明");
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -5);
        // The extra month keeps the age at five even if the test runs near the birthday.
        birthday.add(Calendar.MONTH, -1);
        child.setBirthday(birthday.getTimeInMillis());
        child.save();
        UserSession.getInstance().setCurrentProfile(child.getChildId());
        new File(StoragePaths.dataDir).mkdirs();
    }

    @org.junit.Test
    public void noPointsForTheScopeEndsLoadingWithAnEmptyList() {
        child();
        new KnowledgePoint().init();
        new Comics().init();

        ActivityController<KnowledgeController> c = Robolectric.buildActivity(KnowledgeController.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog would be null and throw if the screen never showed a loading dialog, so
        // the screen is expected to have opened one and then dismissed it.
        assertFalse("loading dialog still showing", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) c.get().findViewById(R.id.knowledge_list)).getCount());
        c.pause().stop().destroy();
    }

    @org.junit.Test
    public void ageScopeListFilterAndComicPages() {
        child();
        new KnowledgeScope().init();
        new KnowledgePoint().init();
        new Comics().init();

        ActivityController<MainController> home = Robolectric.buildActivity(MainController.class).setup();
        home.get().findViewById(R.id.ranking_button).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<KnowledgeController> c = Robolectric.buildActivity(KnowledgeController.class, open).setup();
        KnowledgeController screen = c.get();
        ListView list = screen.findViewById(R.id.knowledge_list);
        // For a five-year-old the default scope is 3~6岁, checked just below.
        assertEquals("[睡眠与注意力, 吃饭不专心怎么办, 情绪与专注, 亲子阅读]", titles(list).toString());
        assertEquals("3~6岁", text(screen, R.id.knowledge_age_range));

        // the filter panel: back closes it and stays here; a tab shows its scope
        View panel = screen.findViewById(R.id.filter_panel);
        screen.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the panel is open, back only hides it, and the screen must not finish.
        back(screen);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_filter).performClick();
        assertEquals("6~12岁", text(screen, R.id.knowledge_age_tab3));
        screen.findViewById(R.id.knowledge_age_tab3).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("6~12岁", text(screen, R.id.knowledge_age_range));
        assertEquals("[亲子阅读, 写作业拖拉, 减少干扰]", titles(list).toString());

        // a point opens its comics; next and a swipe turn the pages up to the summary
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(KnowledgeDetailController.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("id", -1));
        ActivityController<KnowledgeDetailController> d = Robolectric.buildActivity(KnowledgeDetailController.class, detail).setup();
        Activity comics = d.get();
        settle(comics);
        ViewPager pager = comics.findViewById(R.id.comics_pager);
        // The point has three comic pages, and the counter shows the current page out of the
        // total.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", text(comics, R.id.detail_page_index));
        assertEquals("减少干扰", text(comics, R.id.comic_type1_text));
        comics.findViewById(R.id.detail_nav_next_button).performClick();
        assertEquals("2/3", text(comics, R.id.detail_page_index));
        // Settling lets the next-button scroll finish before the second page's text is read.
        settle(comics);
        assertEquals("学习桌上只放要用的东西", text(comics, R.id.comic_type2_text));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(comics, R.id.detail_page_index));
        // On the last page the next button is hidden.
        assertEquals(View.GONE, comics.findViewById(R.id.detail_nav_next_button).getVisibility());
        d.pause().stop().destroy();

        // With the panel already closed, back now finishes the library screen.
        back(screen);
        assertTrue(screen.isFinishing());
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
