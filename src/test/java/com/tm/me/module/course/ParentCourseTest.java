/*
 * Walks the parent lesson for section 0 through a full week. Each open builds a fresh lesson
 * activity from the same intent and stores its controller in the lesson field, so the test
 * destroys one before opening the next. The first lesson's done button records progress 1. Within
 * 24 hours the same lesson returns without that button, and moving the stored end time back 25
 * hours brings up lesson 2. Its done button starts the weekly questions, whose submit records
 * progress 2 and opens the report. The report rows are read through the adapter and checked per
 * ability.
 */
package com.tm.me.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.Profile;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.SimpleMessageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** U15: the day's tip and stories, 24-hour pacing, then the weekly questions scored per ability and the report. */
@RunWith(RobolectricTestRunner.class)
public class ParentCourseTest {

    /**
     * Holds the controller of the lesson now open; open replaces it, so the test must destroy the
     * previous one first.
     */
    private ActivityController<CourseParentesController> lesson;

    /**
     * Builds and sets up a new lesson activity from the given intent; the same intent is reused
     * for every open below.
     */
    private Activity open(Intent intent) {
        lesson = Robolectric.buildActivity(CourseParentesController.class, intent).setup();
        return lesson.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The lesson counter is drawn as the right-hand button of the title view, so its text is read
     * from that button.
     */
    private static String counter(Activity a) {
        return ((AppTitleView) a.findViewById(R.id.course_parents_apptitleview)).getRightButton().getText().toString();
    }

    @org.junit.Test
    public void lessonsArePacedByTheDayAndTheWeeklyQuestionsGiveAReport() {
        Profile child = TrainingChild.seed(4, 2.0);
        Intent intent = TrainingChild.openSection(0);

        Activity a = open(intent);
        assertEquals("第1周第1课：专注小练习", text(a, R.id.course_parents_title_tv));
        assertEquals("第1课/共2课", counter(a));
        android.view.ViewGroup points = a.findViewById(R.id.course_parents_content_ll);
        // The first point row carries no stories, so its story container is gone; the second row
        // has the story button tapped next.
        assertEquals(View.GONE, points.getChildAt(0).findViewById(R.id.course_parents_content_fl).getVisibility()); // no stories
        View storyRow = points.getChildAt(1);
        storyRow.findViewById(R.id.course_parents_thress_pig).performClick();
        // The story opens as a popup window, taken as the latest popup registered on the
        // application and cast to SimpleMessageView.
        SimpleMessageView story = (SimpleMessageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("故事1：小兔子学画画", story.getTitleView().getText().toString());
        assertEquals("小动物一心一意，终于完成了。",
                ((TextView) story.getContentView().findViewById(R.id.msgTextView)).getText().toString());
        a.findViewById(R.id.course_parents_done).performClick();
        // Pressing done on lesson 1 stores parent progress 1 and finishes the screen.
        assertEquals(1, CourseDao.getLatestCourse(child.getChildId()).getParentProgress());
        assertTrue(a.isFinishing());
        lesson.pause().stop().destroy();

        // Within 24 hours the same lesson comes back, without the next button.
        a = open(intent);
        assertEquals("第1周第1课：专注小练习", text(a, R.id.course_parents_title_tv));
        // Runs the work posted to the main looper so the button's visibility is read after the
        // screen has finished updating.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.course_parents_done).getVisibility());
        lesson.pause().stop().destroy();

        Course course = CourseDao.getLatestCourse(child.getChildId());
        // Moves the stored end time 25 hours back, one hour past the 24-hour gap, and saves it so
        // the next open sees the next lesson is due.
        course.setLessonLastEndTime(course.getLessonLastEndTime() - 25 * 3600 * 1000L);
        CourseDao.saveCourse(course);
        a = open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第1周第2课：专注小练习", text(a, R.id.course_parents_title_tv));
        assertEquals("第2课/共2课", counter(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_parents_done).getVisibility());
        // On lesson 2, the last of the two, done starts the weekly questions screen instead of
        // just finishing.
        a.findViewById(R.id.course_parents_done).performClick();
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(WeeklyQuestionController.class.getName(), quiz.getComponent().getClassName());
        lesson.pause().stop().destroy();

        // The weekly questions: "yes" marks a shortfall, counted per ability (10, 11, 12).
        ActivityController<WeeklyQuestionController> q = Robolectric.buildActivity(WeeklyQuestionController.class, quiz).setup();
        ListView questions = q.get().findViewById(R.id.listView);
        // Four adapter rows: three questions at positions 0 to 2 and the footer with the submit
        // button at position 3.
        assertEquals(4, questions.getAdapter().getCount());
        // Only the question at position 1 is answered "yes"; the other two are left as they are.
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.yesRadio).performClick();
        View footer = questions.getAdapter().getView(3, null, questions);
        footer.findViewById(R.id.submitButton).performClick();
        // Submitting raises the parent progress from 1 to 2.
        assertEquals(2, CourseDao.getLatestCourse(child.getChildId()).getParentProgress());
        Intent report = shadowOf(q.get()).getNextStartedActivity();
        assertEquals(WeeklyReportController.class.getName(), report.getComponent().getClassName());
        q.pause().stop().destroy();

        ActivityController<WeeklyReportController> r = Robolectric.buildActivity(WeeklyReportController.class, report).setup();
        ListView rows = r.get().findViewById(R.id.listView);
        StringBuilder shown = new StringBuilder();
        // Starts at position 1, skipping adapter row 0, so the loop reads one row per ability,
        // which is the count checked below.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.append(((TextView) row.findViewById(R.id.nameText)).getText()).append(':')
                    .append(((TextView) row.findViewById(R.id.detailText)).getText()).append('\n');
        }
        assertEquals(3, rows.getAdapter().getCount() - 1);
        // The collected text is passed as the failure message so a mismatch prints every row. The
        // second ability, whose question got "yes", is the one that shows the not-yet message.
        assertTrue(shown.toString(), shown.toString().contains("在营造适合孩子专注的环境方面:您表现很好，请继续保持\n"));
        assertTrue(shown.toString(), shown.toString().contains("在对孩子提出合理要求方面:您还有一些细节没有做到位，继续加油！\n"));
        assertTrue(shown.toString(), shown.toString().contains("关于自身的专注习惯:您表现很好，请继续保持\n"));
        r.pause().stop().destroy();
    }
}
