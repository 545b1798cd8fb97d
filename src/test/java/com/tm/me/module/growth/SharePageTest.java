/*
 * Opens the share page twice on the same intent. With no "type" extra it shows the overall report.
 * After a completed game and its two results are stored, it is reopened with type 1 and shows the
 * games' results instead. The two helpers open LevelDetailController and gather every row's text
 * into one list. The test then checks that the page's continue button leads to the test guide and
 * closes the share page.
 */
package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.test.TestGuideController;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** U30: the share page, started by intent, with the overall comment or the games' results; its button goes on with the plan. */
@RunWith(RobolectricTestRunner.class)
public class SharePageTest {

    /**
     * Each call builds a new activity and returns only its list; the page itself is reached again
     * through the list's context.
     */
    private static ListView open(Intent intent) {
        return Growth.open(LevelDetailController.class, intent).findViewById(R.id.listView);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Every row is built afresh with no recycled view, and all texts go into the same list, so
        // the assertions can look for a string anywhere on the page.
        for (int i = 0; i < list.getAdapter().getCount(); i++) Growth.texts(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void shareShowsTheReportThenTheGamesAndLeadsOn() {
        Profile child = Growth.child(5);
        String survey = Growth.questionnaire(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelDetailController.class);
        List<String> report = rows(open(intent));
        assertTrue(report.toString(), report.contains("综合优秀") && report.contains("注意力稳定性") && report.contains("稳定性优秀"));

        Test zoo = new Test();
        zoo.setSurveyID(survey);
        // The remark "2" and type 2 tie this completed test to the same game whose results are
        // saved just below.
        zoo.setRemark("2");
        zoo.setComplete(true);
        TestDao.saveTestForProfile(child, zoo, 2);
        // Both properties get level 3, so each game line is expected to read as the "良好" grade.
        for (int property : new int[] {2, 5}) {
            TestResult r = new TestResult();
            r.setSurveyID(survey);
            r.setPropertyID(property);
            r.setValue(3);
            TestDao.saveTestResultWithType(r, 2);
        }
        TaskController.getInstance().refreshTaskType(); // as the game screen does after saving
        // putExtra changes the same intent object, so this second open carries type 1 and the
        // games view replaces the report.
        ListView games = open(intent.putExtra("type", 1));
        List<String> shown = rows(games);
        assertTrue(shown.toString(), shown.contains("注意力广度") && shown.contains("广度良好") && shown.contains("抗干扰良好"));
        // The button is looked up inside the list view, so it lives among the list's own views
        // rather than elsewhere in the layout.
        Button next = games.findViewById(R.id.action);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("继续", next.getText().toString());
        next.performClick();
        Activity page = (Activity) games.getContext();
        assertEquals(TestGuideController.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
