/*
 * Checks where the plan's Start button leads at each stage of a child's task state. tap builds a
 * plan screen, dismisses the guide overlay if it shows, clicks one view, and returns the intent
 * started before the screen is destroyed. The stages run in order: no child, a new child, a
 * finished questionnaire, one game and then a second. game records each game as a completed test
 * for the child and survey.
 */
package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tm.me.R;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.module.course.GeneralCourseController;
import com.tm.me.module.growth.evaluation.EvaluationController;
import com.tm.me.module.growth.test.TestGuideController;
import com.tm.me.module.profile.ProfileController;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** U9: the plan's Start opens what the child's stage needs; the chart opens the results once an evaluation exists. */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskTest {

    /**
     * For the chart, the click goes to the container's first child rather than to the container.
     */
    private static Intent tap(int id) {
        ActivityController<PlanController> plan = Robolectric.buildActivity(PlanController.class).setup();
        Growth.idle();
        Activity a = plan.get();
        View know = a.findViewById(R.id.know_btn);
        // Dismisses the guide only when the know button exists and the overlay is visible, so the
        // target click is not blocked.
        if (know != null && a.findViewById(R.id.guide_overlay).getVisibility() == View.VISIBLE) know.performClick();
        View target = id == R.id.chart_container ? ((ViewGroup) a.findViewById(id)).getChildAt(0) : a.findViewById(id);
        target.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        plan.destroy();
        return next;
    }

    /**
     * Saves a completed test carrying the game id as its remark, through saveTestForProfile with
     * 2.
     */
    private static void game(Profile child, String survey, int id) {
        Test t = new Test();
        t.setSurveyID(survey);
        t.setRemark(String.valueOf(id));
        t.setComplete(true);
        TestDao.saveTestForProfile(child, t, 2);
    }

    @org.junit.Test
    public void startFollowsTheTaskStateMachine() {
        // With no child yet, Start opens the profile screen with the evaluation extra set to 1.
        Intent next = tap(R.id.action_btn);
        assertEquals(ProfileController.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("evaluation", 0));

        Profile child = Growth.child(5);
        assertEquals(EvaluationController.class.getName(), tap(R.id.action_btn).getComponent().getClassName());

        // Once the questionnaire is done, Start opens the test guide and the chart opens the
        // results.
        String survey = Growth.questionnaire(1);
        assertEquals(TestGuideController.class.getName(), tap(R.id.action_btn).getComponent().getClassName());
        assertEquals(TestResultController.class.getName(), tap(R.id.chart_container).getComponent().getClassName());

        game(child, survey, 1);
        ActivityController<PlanController> plan = Robolectric.buildActivity(PlanController.class).setup();
        // After one game the button shows the continue label and still leads to the test guide.
        assertEquals("继续", ((Button) plan.get().findViewById(R.id.action_btn)).getText().toString());
        plan.destroy();
        assertEquals(TestGuideController.class.getName(), tap(R.id.action_btn).getComponent().getClassName());

        game(child, survey, 2);
        // After the second game, Start leads to the course overview.
        assertEquals(GeneralCourseController.class.getName(), tap(R.id.action_btn).getComponent().getClassName());
    }
}
