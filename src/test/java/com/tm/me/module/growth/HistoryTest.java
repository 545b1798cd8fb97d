/*
 * Six evaluations are calculated for one child, and the history screen lists them newest first,
 * five to a page. Adapter row 0 is the chart, the report rows follow it, and the last position is
 * a divider. A swipe from left to right on the chart starts a Rotate3dAnimation. Once the looper
 * has run for a second, the rows show the older page. A second test opens the history and draws
 * the whole screen with a comma-decimal default locale.
 */
package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.data.TestResultRepository;
import com.tm.me.dao.TestResult;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.utils.Rotate3dAnimation;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** U13: six evaluations listed newest first, five to a page; a swipe on the chart flips it to the older page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Discards the results; the tests read the history through the screen instead.
     */
    private static final ResultCallback<List<TestResult>> NONE = new ResultCallback<List<TestResult>>() {
        public void onResult(List<TestResult> t) {
        }
    };

    /**
     * Adds one to skip the chart at adapter row 0, so row 0 here is the first report row.
     */
    private static String number(ListView list, int row) {
        ListAdapter rows = list.getAdapter();
        return ((Button) rows.getView(row + 1, null, list).findViewById(R.id.button_history_v2_score)).getText().toString();
    }

    /**
     * Sends down at from, a move a third of the way across, and up at to, all at y 50 over 40 ms;
     * swipe(chart, 100, 400) moves through 200.
     */
    private static void swipe(View chart, float from, float to) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from * 2 + to) / 3, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 50, 0));
    }

    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void swipeFlipsTheChartToTheOlderPage() {
        Growth.child(2);
        // Each pass fills a new questionnaire and calculates its results, giving evaluations 1 to
        // 6.
        for (int i = 0; i < 6; i++) TestResultRepository.getInstance().calculateResults(Growth.questionnaire(1), NONE);

        Activity a = Growth.open(HistoryEvaluationController.class, null);
        ListView list = a.findViewById(R.id.listview_report_history);
        assertEquals(0, a.findViewById(R.id.layout_report_history_title).getTop()); // the title bar stays on top
        View chart = list.getAdapter().getView(0, null, list);
        // Newest first, five to a page: the rows show 6 down to 2, leaving 1 for the older page.
        assertEquals("6", number(list, 0));
        assertEquals("2", number(list, 4));
        int p = list.getCount() - 1; // the divider line below the reports
        list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
        // Tapping the divider starts nothing and leaves the screen open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        swipe(chart, 100, 400);
        assertTrue(chart.getAnimation() instanceof Rotate3dAnimation);
        // Advances the main looper one second so the flip animation can end and the rows rebind.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(chart.getAnimation().hasEnded());
        // After the flip, the page shows 5 down to 1.
        assertEquals("5", number(list, 0));
        assertEquals("1", number(list, 4));
    }

    @org.junit.Test
    public void historyShowsWithCommaDecimalLocale() {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma; the finally block restores the previous
        // default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Growth.child(2);
            TestResultRepository.getInstance().calculateResults(Growth.questionnaire(1), NONE);

            Activity a = Growth.open(HistoryEvaluationController.class, null);
            ListView list = a.findViewById(R.id.listview_report_history);
            assertNotNull(list.getAdapter());
            assertEquals("1", number(list, 0));
            // drawing lays out the scale of the open report's bar chart
            View screen = a.getWindow().getDecorView();
            // Drawing the decor view into a bitmap lays out the chart's scale under this locale;
            // the test passes if nothing throws.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(before);
        }
    }
}
