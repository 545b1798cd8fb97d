/*
 * Seeds a training child, opens section 1 of the course, and taps the first row of its list four
 * times. Each pass builds the detail screen from the intent the list started and presses its start
 * button. It then cycles the list activity back to resumed and reads the stored count for the
 * first activity. The expected counts are 1, 2, 3, 3, because the count stops at the activity's
 * weekly times. The test ends by checking that the adapter hides the progress bar on a recycled
 * row.
 */
package com.tm.me.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.Profile;
import com.tm.me.widget.AppTitleView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** U16: an activity's detail from the games table; "done" counts up to its weekly times and no further. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException rather than failing the assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @org.junit.Test
    public void anActivityShowsItsDetailAndDoneCountsUpToItsWeeklyTimes() {
        Profile child = TrainingChild.seed(4, 2.0);
        ActivityController<CourseActivityController> list = Robolectric.buildActivity(CourseActivityController.class,
                TrainingChild.openSection(1)).setup();
        ListView rows = list.get().findViewById(R.id.view_course_list);
        // Section 1 of the seeded course tables lists three activities; every tap below goes to
        // row 0.
        assertEquals(3, rows.getAdapter().getCount());

        for (int tap = 1; tap <= 4; tap++) {
            // The click is dispatched with position 0 and id 0, matching the row view from
            // getView(0), so the list's item listener starts the detail screen.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            Intent detail = shadowOf(list.get()).getNextStartedActivity();
            ActivityController<CourseActivityItemController> item =
                    Robolectric.buildActivity(CourseActivityItemController.class, detail).setup();
            Activity a = item.get();
            // Only the first pass checks the title and the three detail texts; later passes check
            // only the button label and the count.
            if (tap == 1) {
                assertEquals("“抓尾巴”游戏", ((AppTitleView) a.findViewById(R.id.detailTitleBar)).getTitleView().getText().toString());
                assertEquals("发展注意分配能力", text(a, R.id.summaryText));
                assertEquals("一条一米多长的绳子", text(a, R.id.preparationText));
                assertEquals("家长拉绳跑，孩子追着抓", text(a, R.id.contentText));
            }
            assertEquals("完成", text(a, R.id.startButton));
            a.findViewById(R.id.startButton).performClick();
            assertTrue(a.isFinishing());
            // The detail controller is torn down before the list comes back, so each pass starts
            // from a new detail screen.
            item.pause().stop().destroy();
            // Cycles the list through pause, stop, restart, start and resume, as when returning
            // from the detail screen, before the stored course is read.
            list.pause().stop().restart().start().resume();
            // Math.min(tap, 3) expects 1, 2, 3 and then 3 again, so the fourth press must leave
            // the count at its cap of three.
            assertEquals(Math.min(tap, 3), CourseDao.getLatestCourse(child.getChildId()).getActivityCourses().get(0).getPercentage());
        }
        Course course = CourseDao.getLatestCourse(child.getChildId());
        // The second activity was never opened, so its count stays at 0.
        assertEquals(0, course.getActivityCourses().get(1).getPercentage());
        // With the first activity at 3 and every other one at 0, the course reports an overall
        // activity progress of 33.
        assertEquals(33, course.getActivityProgress());
        // a row that showed a started activity, reused for one not begun, hides its bar
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.test1).getVisibility());
        // Passes the row from position 0 back in as the convert view for position 1, so the
        // adapter must reset the bar's visibility when it rebinds a row.
        rows.getAdapter().getView(1, row, rows);
        assertEquals(View.GONE, row.findViewById(R.id.test1).getVisibility());
        list.pause().stop().destroy();
    }
}
