/*
 * Answers the 18-question survey for ages 3 to 5 through the evaluation screen. The first pass
 * leaves with back after one answer, then reopens to resume at question 2. It answers everything
 * with the worst option and says yes to both extra questions. It then checks the score, the
 * per-ability levels, the saved answers, the user level and the result screen. A second child
 * answers everything with the best option. The other test fills the 0-2 and 6-12 sets through
 * Growth.questionnaire and checks both ends of each scale.
 */
package com.tm.me.module.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.EvaluationInfo;
import com.tm.me.dao.EvaluationInfoDao;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.evaluation.EvaluationController;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** U10: the 3-5 survey answered through the screen, left with back and resumed, all worst then all best: extra questions, scores, saved rows and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /**
     * After the click, the looper runs for 300 ms so the delayed move to the next question happens
     * before the next check.
     */
    private static void answer(Activity a, int button) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Maps property id to level for the survey's type-1 results; if a property id repeated, the
     * later row would win.
     */
    private static Map<Integer, Integer> levels(String survey) {
        Map<Integer, Integer> values = new HashMap<Integer, Integer>();
        for (TestResult r : TestDao.findTestResultsBySurveyAndType(survey, 1)) values.put(r.getPropertyID(), r.getValue());
        return values;
    }

    /** The result screen that the questionnaire opened: its ability comments. */
    private static List<String> result(Activity a, String survey) {
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(TestResultController.class.getName(), result.getComponent().getClassName());
        assertEquals(survey, result.getStringExtra("surveyId"));
        return Growth.texts(Growth.open(TestResultController.class, result).findViewById(R.id.bar_chart_label_root), new ArrayList<String>());
    }

    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void answersAreKeptScoredAndSaved() {
        Growth.child(4);
        // The level before answering, to check the +5 once the survey is finished.
        int level = UserSession.getInstance().getUserLevel();
        ActivityController<EvaluationController> first = Robolectric.buildActivity(EvaluationController.class).setup();
        Activity a = first.get();
        assertEquals("1/18", label(a, R.id.progress_label));
        assertEquals("从不", label(a, R.id.btn_answer_1));
        String survey = TaskController.getInstance().getSurveyId();
        assertTrue(label(a, R.id.question_content_title).contains("拼图"));
        answer(a, R.id.btn_answer_1);
        assertEquals("2/18", label(a, R.id.progress_label));
        // Back after one answer leaves an unfinished survey, so the task stays at Question.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.destroy();
        assertEquals(TaskController.TaskType.Question, TaskController.getInstance().resolveTaskType());

        a = Growth.open(EvaluationController.class, null);
        assertEquals("2/18", label(a, R.id.progress_label));
        // Going back to question 1 lets the 18 answers below overwrite every question, including
        // the one answered before leaving.
        a.findViewById(R.id.prev_panel).performClick();
        for (int i = 0; i < 18; i++) answer(a, R.id.btn_answer_4);

        // every answer shows trouble, so both extra yes/no questions come up
        AlertDialog extra = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(extra.isShowing());
        // Clicked twice, once for each extra yes/no question.
        extra.getWindow().findViewById(R.id.extra_btn_yes).performClick();
        extra.getWindow().findViewById(R.id.extra_btn_yes).performClick();

        assertEquals(survey, TaskController.getInstance().getSurveyId());
        Test test = TestDao.findTest(survey, 1);
        assertTrue(test.isComplete());
        assertEquals(1.0, test.getScore(), 0); // raw 18, below 30 in the 3-5 scale
        Map<Integer, Integer> worst = levels(survey);
        // Properties 1, 2, 5, 8 and 9 are at the bottom level, 6 and 7 come from the extra
        // answers, and the set holds seven properties in all.
        for (int property : new int[] {1, 2, 5, 8, 9}) assertEquals(Integer.valueOf(1), worst.get(property));
        assertEquals(Integer.valueOf(2), worst.get(6)); // the extra answers "yes"
        assertEquals(Integer.valueOf(2), worst.get(7));
        assertEquals(7, worst.size());
        List<EvaluationInfo> saved = EvaluationInfoDao.findEvaluationInfos(survey, 1);
        // Answers are saved in question order; the first and the eighteenth both hold option 4.
        assertEquals(4, saved.get(0).getAnswer());
        assertEquals(4, saved.get(17).getAnswer());
        // Finishing the survey raised the user level by 5.
        assertEquals(level + 5, UserSession.getInstance().getUserLevel());
        List<String> shown = result(a, survey);
        assertTrue(shown.toString(), shown.contains("稳定性需加强") && shown.contains("学习需加强"));
        // With the survey complete, the task moves on to the games.
        assertEquals(TaskController.TaskType.ToGame, TaskController.getInstance().resolveTaskType());

        // a second child of the same age, every answer the best: top levels, no extra question
        Growth.child(4);
        a = Growth.open(EvaluationController.class, null);
        survey = TaskController.getInstance().getSurveyId();
        for (int i = 0; i < 18; i++) answer(a, R.id.btn_answer_1);
        assertEquals(4.0, TestDao.findTest(survey, 1).getScore(), 0); // raw 72, 69 or more
        Map<Integer, Integer> best = levels(survey);
        for (int property : new int[] {1, 2, 5, 8, 9}) assertEquals(Integer.valueOf(4), best.get(property));
        assertEquals(Integer.valueOf(0), best.get(6)); // no trouble: cleared, as the finished test does
        shown = result(a, survey);
        assertTrue(shown.toString(), shown.contains("稳定性优秀") && shown.contains("学习优秀"));
    }

    /** The 0-2 and 6-12 question sets span their scales too: all best reaches the top level, all worst the bottom. */
    @org.junit.Test
    public void everyAgeGroupSpansItsScale() {
        Growth.child(2);
        assertEquals(2.0, TestDao.findTest(Growth.questionnaire(1), 1).getScore(), 0); // raw 32, 20 or more
        Growth.child(2);
        // All worst answers in the 0-2 set give score 1.
        assertEquals(1.0, TestDao.findTest(Growth.questionnaire(4), 1).getScore(), 0);
        Growth.child(7);
        String best = Growth.questionnaire(1);
        Growth.child(7);
        String worst = Growth.questionnaire(4);
        // In the 6-12 set, all best answers give 4 and all worst give 1.
        assertEquals(4.0, TestDao.findTest(best, 1).getScore(), 0);
        assertEquals(1.0, TestDao.findTest(worst, 1).getScore(), 0);
        Map<Integer, Integer> top = levels(best);
        Map<Integer, Integer> bottom = levels(worst);
        // Seven properties span the full range, 4 for the best answers and 1 for the worst.
        for (int property : new int[] {1, 2, 3, 4, 5, 8, 9}) {
            assertEquals(Integer.valueOf(4), top.get(property));
            assertEquals(Integer.valueOf(1), bottom.get(property));
        }
        for (int property : new int[] {6, 7}) { // these two count troubles: none is level 2
            assertEquals(Integer.valueOf(2), top.get(property));
            assertEquals(Integer.valueOf(1), bottom.get(property));
        }
    }
}
