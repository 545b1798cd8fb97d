/*
 * Tests home screen and drawer navigation. home builds MainWrapperController and returns its
 * embedded "main" activity; tap checks a view's label before clicking it; next maps the next
 * started intent to its target class. The tests cover the first-run guide and its "toMain"
 * preference, each home button with the shop's coming-soon popup, and each drawer item's return
 * home with CLEAR_TOP along with the screen it opens.
 */
package com.tm.me.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.module.boot.StartupTest;
import com.tm.me.module.growth.PlanController;
import com.tm.me.module.help.HelpController;
import com.tm.me.module.knowledge.KnowledgeController;
import com.tm.me.module.profile.ProfileController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** U2, U26 and the home and drawer navigation (codes 1, 2, 3, 9, 10, 26). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    @After
    public void freshHost() throws Exception {
        StartupTest.prepareHost();
    }

    private static Activity home() {
        MainWrapperController wrapper = Robolectric.buildActivity(MainWrapperController.class).setup().get();
        return wrapper.getLocalActivityManager().getActivity("main");
    }

    /** Taps a button or menu item that reads what it opens. */
    private static void tap(Activity screen, int id, String label) {
        TextView item = screen.findViewById(id);
        assertEquals(label, item.getText().toString());
        item.performClick();
    }

    private static Class<?> next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Three outcomes: null when nothing was started, Intent.class for an intent without a
        // component, and otherwise the component's class.
        return i == null ? null : i.getComponent() == null ? Intent.class : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test.
            throw new AssertionError(e);
        }
    }

    @org.junit.Test
    public void guideIsShownOnceAndEndsOnItsLastPage() {
        Activity main = home();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
        // Building home stores "MainWrapperController" under "toMain" in the "config" preferences.
        assertEquals("MainWrapperController", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("toMain", ""));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Moving to the last guide page hides the guide container.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.fragment_container).getVisibility());

        // A second home built in the same test skips the guide, because the preference is already
        // set.
        assertEquals(android.view.View.GONE, home().findViewById(R.id.fragment_container).getVisibility());
    }

    @org.junit.Test
    public void homeButtonsOpenTheirScreensAndTheShopIsComingSoon() {
        Activity main = home();
        // The label, not the view id, tells what each button opens; for example, start_button
        // reads settings and opens SettingsController.
        tap(main, R.id.start_button, "设置");
        assertEquals(SettingsController.class, next());
        tap(main, R.id.settings_button, "我的");
        assertEquals(ProfileController.class, next());
        tap(main, R.id.help_button, "帮助");
        assertEquals(HelpController.class, next());
        tap(main, R.id.ranking_button, "知识库");
        assertEquals(KnowledgeController.class, next());
        tap(main, R.id.exit_button, "成长计划");
        assertEquals(PlanController.class, next());

        main.findViewById(R.id.shop_button).performClick();
        // The shop button starts nothing and shows a popup instead.
        assertNull(next());
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals("敬请期待", ((TextView) dialog.getContentView().findViewById(R.id.msgTextView)).getText().toString());
        assertEquals("正在建设中...", ((TextView) dialog.getContentView().findViewById(R.id.msgTitleView)).getText().toString());
    }

    @org.junit.Test
    public void drawerItemsGoHomeAndOpenTheirScreens() {
        home().findViewById(R.id.start_button).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The drawer is tested on the settings screen, built from the intent the start button
        // fired.
        Activity drawerScreen = Robolectric.buildActivity(SettingsController.class, settings).setup().get();

        int[] items = {R.id.menu_first_item, R.id.menu_second_item, R.id.menu_third_item, R.id.menu_fourth_item};
        String[] labels = {"首页", "成长", "知识库", "帮助"};
        Class<?>[] screens = {null, PlanController.class, KnowledgeController.class, HelpController.class};
        for (int k = 0; k < items.length; k++) {
            tap(drawerScreen, items[k], labels[k]);
            // Robolectric hands out the latest start first: the screen, then the return home under it
            if (screens[k] != null) {
                assertEquals(screens[k], next());
            }
            Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainWrapperController.class, classOf(toHome));
            // Masking with the flag checks that CLEAR_TOP is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Each drawer item starts nothing beyond these intents.
            assertNull(next());
        }
        tap(drawerScreen, R.id.menu_fifth_item, "我的");
        // For the fifth item, only the profile screen is checked.
        assertEquals(ProfileController.class, next());
    }
}
