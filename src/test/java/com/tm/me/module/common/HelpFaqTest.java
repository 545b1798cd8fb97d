/*
 * Tests the FAQ screen that opens from a settings row. The first test follows the row's intent to
 * SettingsHelpController and opens each of the five questions in turn. For each one it checks the
 * answer's title, that the content is not empty and that the answer covers the list, then presses
 * back to remove it without closing the screen. The sixth list entry opens one feedback screen and
 * finishes the help screen. The second test recreates the activity with an answer open and finds
 * that answer restored. pressBack sends a down/up pair and idles the main looper so the fragment
 * change completes.
 */
package com.tm.me.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.module.boot.StartupTest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** U24: the FAQ from the settings row, with Settings beneath: five questions, each answer over the whole list, back removes it first, the footer opens one feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpFaqTest {

    @Before
    public void freshHost() throws Exception {
        StartupTest.prepareHost();
    }

    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.Test
    public void questionsOpenTheirAnswersAndTheFooterOpensFeedback() {
        ActivityController<SettingsController> settings = Robolectric.buildActivity(SettingsController.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsController.class)).setup();
        View row = settings.get().findViewById(R.id.acceptMessageRow);
        // A down at 0 ms and an up at 10 ms, both at (1,1), make a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SettingsHelpController.class.getName(), open.getComponent().getClassName());

        ActivityController<SettingsHelpController> c = Robolectric.buildActivity(SettingsHelpController.class, open).setup();
        SettingsHelpController help = c.get();
        HelpFragment view = (HelpFragment) help.getView();
        ListView list = help.findViewById(R.id.listview);
        // Six entries: the five questions, then the footer at position 5.
        assertEquals(6, list.getCount());
        String[] titles = {"忘记账号怎么办", "宝宝性别和出生日期填错怎么办", "无法获取热词", "功能无法正常使用", "如何联系专家"};
        for (int i = 0; i < titles.length; i++) {
            // Passes the adapter's view for position i with id i, as a tap on the list would.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            View detail = view.detailFragment.getView();
            assertEquals(titles[i], ((TextView) detail.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) detail.findViewById(R.id.content)).getText().length() > 0);
            // The answer's height reaches at least the list's bottom, so it covers the whole list.
            assertTrue(detail.getHeight() >= list.getBottom());
            pressBack(help);
            // Back removes the answer fragment but leaves the help screen open.
            assertFalse(view.detailFragment.isAdded());
            assertFalse(help.isFinishing());
        }

        // Clicks the footer's own view rather than performing an item click.
        list.getAdapter().getView(5, null, list).performClick();
        assertEquals(SettingsFeedbackController.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Exactly one feedback screen is started, with nothing after it.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(help.isFinishing());
        c.destroy();
        settings.destroy();
    }

    @org.junit.Test
    public void anOpenAnswerStaysWhenTheScreenIsRecreated() {
        ActivityController<SettingsHelpController> c = Robolectric.buildActivity(SettingsHelpController.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsHelpController.class)).setup();
        ListView list = c.get().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the fragment manager's first fragment is the restored answer for
        // question 2.
        View detail = c.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("无法获取热词", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        c.pause().stop().destroy();
    }
}
