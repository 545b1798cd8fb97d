/*
 * Shows a survey's combined result after one game result has been stored, then follows the page's
 * two buttons. Growth sets up the profile and the questionnaire, and a type-2 row adds a game
 * level for property 2. The type-3 rows are read only after TestResultController opens, so their
 * property-2 value must already include that game row. The same page then starts the answer review
 * and, from its tips text, the test guide.
 */
package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.growth.evaluation.EvaluationReviewController;
import com.tm.me.module.growth.test.TestGuideController;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** U12: the combined scores with each ability's comment from the Property table, the answer review, and the advice button. */
@RunWith(RobolectricTestRunner.class)
public class ResultAdviceTest {

    /**
     * Runs after every test, pass or fail, so screens opened through Growth do not leak into the
     * next test.
     */
    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void resultsShowCommentsAndLeadToReviewAndNextTask() {
        Growth.child(5);
        String survey = Growth.questionnaire(1);
        TestResult zoo = new TestResult();
        zoo.setSurveyID(survey);
        zoo.setPropertyID(2);
        zoo.setValue(1);
        // Type 2 marks this row as a game result; property 2 is the one whose combined value is
        // checked below.
        TestDao.saveTestResultWithType(zoo, 2);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestResultController.class).putExtra("surveyId", survey);
        Activity page = Growth.open(TestResultController.class, open);

        // breadth: questionnaire level 4 weighted 0.8, game level 1 weighted 0.2 -> 3
        int breadth = -1;
        // Traced: 4 × 0.8 + 1 × 0.2 = 3.2 + 0.2 = 3.4, which is expected to be stored as the whole
        // value 3; if no type-3 row exists for property 2, breadth stays -1 and the assertion
        // fails.
        for (TestResult r : TestDao.findTestResultsBySurveyAndType(survey, 3)) if (r.getPropertyID() == 2) breadth = r.getValue();
        assertEquals(3, breadth);
        // Each message includes the whole row list, so a failure shows what the chart labels
        // actually held.
        List<String> rows = Growth.texts(page.findViewById(R.id.bar_chart_label_root), new ArrayList<String>());
        assertTrue(rows.toString(), rows.contains("稳定性") && rows.contains("稳定性优秀"));
        assertTrue(rows.toString(), rows.contains("广度良好"));

        page.findViewById(R.id.grow_result_guide_detail).performClick();
        Intent review = shadowOf(page).getNextStartedActivity();
        assertEquals(EvaluationReviewController.class.getName(), review.getComponent().getClassName());
        Activity answers = Growth.open(EvaluationReviewController.class, review);
        ListView list = answers.findViewById(R.id.listView);
        // Row 0 is built with no recycled view, so its question and chosen answer are read from a
        // freshly filled row.
        assertEquals(18, list.getAdapter().getCount());
        List<String> first = Growth.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>());
        assertTrue(first.toString(), first.contains("孩子拼图或涂色时，没做完就放下了吗？") && first.contains("从不"));

        // The tips text must both start the guide and finish the result page.
        page.findViewById(R.id.text_result_level_tips).performClick();
        assertEquals(TestGuideController.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
