/*
 * Sets up a child who has reached training and opens a course section the way the plan's Start
 * does. seed sets the current user, saves the child with a birthday so many years and one month
 * back, and makes it the current profile. It then saves four completed test rows and imports the
 * four course tables. openSection depends on that state: it builds the course overview, clicks a
 * row, and returns the intent that click started.
 */
package com.tm.me.module.course;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tm.me.config.AppConfig;
import com.tm.me.config.StoragePaths;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.base.CourseEverydayStory;
import com.tm.me.dao.base.CourseEverydayTip;
import com.tm.me.dao.base.CourseGame;
import com.tm.me.dao.base.CourseWeeklyTest;
import com.tm.me.module.common.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Calendar;

/** A child whose plan has reached training (questionnaire and test games done, a type-3 score), with the course tables imported as at startup. */
final class TrainingChild {

    /**
     * Returns the saved profile; callers read its child id to look up the course that the screens
     * below store.
     */
    static Profile seed(int years, double score) {
        // The stored current user id and the profile's user id are both 42, so the profile belongs
        // to the current user.
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", 42L);
        // The current time serves as the child id and also feeds the survey id and the test end
        // times below.
        long childId = System.currentTimeMillis();
        Calendar birthday = Calendar.getInstance();
        // A birthday years and one month back makes the child exactly years full years old, so
        // seed(4, ...) gives a child of 4.
        birthday.add(Calendar.YEAR, -years);
        birthday.add(Calendar.MONTH, -1);
        Profile child = new Profile();
        child.setChildId(childId);
        child.setName("小明");
        child.setUserId(42L);
        child.setBirthday(birthday.getTimeInMillis());
        child.save();
        UserSession.getInstance().setCurrentProfile(childId);
        // Saves four completed tests of types 1, 2, 2 and 3; only the type-3 row gets the given
        // score. End times childId + i put the rows in index order.
        int[] types = {1, 2, 2, 3};
        for (int i = 0; i < types.length; i++) {
            Test test = new Test();
            test.setChildId(childId);
            test.setSurveyID("survey-" + childId);
            test.setType(types[i]);
            test.setComplete(true);
            test.setScore(types[i] == 3 ? score : 0);
            test.setEndTime(childId + i);
            test.save();
        }
        // The data directory is created before the four table imports run.
        new File(StoragePaths.dataDir).mkdirs();
        new CourseEverydayTip().init();
        new CourseEverydayStory().init();
        new CourseWeeklyTest().init();
        new CourseGame().init();
        return child;
    }

    /** Opens the course overview as Plan Start does and taps a section; returns the intent it starts. */
    static Intent openSection(int position) {
        ActivityController<GeneralCourseController> overview = Robolectric.buildActivity(GeneralCourseController.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralCourseController.class)).setup();
        ListView list = overview.get().view.courseList;
        // Clicks the row at position, passing the same value as position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(overview.get()).getNextStartedActivity();
        // The overview is destroyed before returning, and the looper is idled so work it posted
        // has run.
        overview.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}
