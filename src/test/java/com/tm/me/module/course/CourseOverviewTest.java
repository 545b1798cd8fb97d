/*
 * Checks the general course screen for a seeded four-year-old. The first open builds week 1 with
 * its lessons, tests, three games and three activities, and the three list rows each open their
 * own screen. The test then writes progress and backdated start times through CourseDao, runs
 * pause and resume, and reads the latest course back to see how the screen rolled it over. A week
 * with lessons half done only moves the clock, while a week with lessons finished moves on to week
 * 2.
 */
package com.tm.me.module.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.GameCourse;
import com.tm.me.dao.Profile;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** U14: the week's course built on first open, the sections opening U15/U16/U17, the 7-day rollover. */
@RunWith(RobolectricTestRunner.class)
public class CourseOverviewTest {

    /**
     * One week in milliseconds: 7 * 24 * 3600 = 604,800 fits an int, and the final 1000L makes the
     * product a long, 604,800,000.
     */
    private static final long WEEK = 7 * 24 * 3600 * 1000L;

    /**
     * Inflates a fresh row view for the position and reads its score text.
     */
    private static String message(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.scoreText)).getText().toString();
    }

    @org.junit.Test
    public void firstOpenBuildsTheWeekSectionsOpenTheirScreensAndAFinishedWeekRollsOver() {
        Profile child = TrainingChild.seed(4, 2.0);
        ActivityController<GeneralCourseController> c = Robolectric.buildActivity(GeneralCourseController.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralCourseController.class)).setup();
        Course course = CourseDao.getLatestCourse(child.getChildId());
        assertEquals(1, course.getParentCourseWeekSequence());
        assertEquals("[5,6]", course.getLessonIds());
        assertEquals("[7,8,9]", course.getTestIds());
        StringBuilder games = new StringBuilder();
        for (GameCourse g : course.getGameCourses()) games.append(g.getName()).append(' ');
        assertEquals("小猪吃饭团 热带雨林 小当家 ", games.toString());
        assertEquals(3, course.getActivityCourses().size());
        for (ActivityCourse a : course.getActivityCourses()) assertEquals(3, a.getWeeklyTimes());

        ListView list = c.get().view.courseList;
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("赶快开始训练吧~", message(list, 0));
        TextView gameRow = list.getAdapter().getView(2, null, list).findViewById(R.id.noteText);
        assertEquals("益智游戏：寓教于乐，开发注意力维度", gameRow.getText().toString());
        Class<?>[] screens = {CourseParentesController.class, CourseActivityController.class, CourseGameController.class};
        for (int i = 0; i < 3; i++) {
            // Rows 0, 1 and 2 are expected to open the parents, activity and game screens in that
            // order.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }

        // Eight days on, lessons half done: the clock moves one week, the week itself stays.
        course.setParentProgress(1);
        // Backdates the start by WEEK plus one day, with lesson progress 1 and every activity at
        // its weekly count. After resume the start is expected to move forward by exactly WEEK, to
        // one day ago, while the week number stays 1 and activity progress resets to 0.
        course.setParentCourseStartTime(System.currentTimeMillis() - WEEK - 24 * 3600 * 1000L);
        course.setActivityCourseStartTime(course.getParentCourseStartTime());
        for (ActivityCourse a : course.getActivityCourses()) a.setPercentage(a.getWeeklyTimes());
        CourseDao.saveCourse(course);
        long start = course.getParentCourseStartTime();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Course later = CourseDao.getLatestCourse(child.getChildId());
        assertEquals(start + WEEK, later.getParentCourseStartTime());
        assertEquals(1, later.getParentCourseWeekSequence());
        assertEquals(0, later.getActivityProgress());
        assertEquals("还要继续努力呀~", message(list, 0));

        // Lessons all done and a week over again: week 2 with its own lessons and questions.
        later.setParentProgress(2);
        // Lesson progress 2 with the start again eight days back: the week is expected to end and
        // week 2 to begin with progress 0, lessons [7,8] and tests [10,11,12].
        later.setParentCourseStartTime(start);
        CourseDao.saveCourse(later);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Course week2 = CourseDao.getLatestCourse(child.getChildId());
        assertEquals(2, week2.getParentCourseWeekSequence());
        assertEquals(0, week2.getParentProgress());
        assertEquals("[7,8]", week2.getLessonIds());
        assertEquals("[10,11,12]", week2.getTestIds());
        assertEquals("赶快开始训练吧~", message(list, 0));
        c.pause().stop().destroy();
    }
}
