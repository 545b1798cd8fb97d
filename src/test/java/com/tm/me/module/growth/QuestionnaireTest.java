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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** U10: the 3-5 survey answered, left with back and resumed, the extra question, then scores, saved rows and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private static void answer(Activity a, int button) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        Growth.closeAll();
    }

    @org.junit.Test
    public void answersAreKeptScoredAndSaved() {
        Growth.child(4);
        int level = UserSession.getInstance().getUserLevel();
        ActivityController<EvaluationController> first = Robolectric.buildActivity(EvaluationController.class).setup();
        Activity a = first.get();
        assertEquals("1/6", label(a, R.id.progress_label));
        String survey = TaskController.getInstance().getSurveyId();
        assertTrue(label(a, R.id.question_content_title).contains("拼图"));
        answer(a, R.id.btn_answer_1);
        assertEquals("2/6", label(a, R.id.progress_label));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.destroy();
        assertEquals(TaskController.TaskType.Question, TaskController.getInstance().resolveTaskType());

        a = Growth.open(EvaluationController.class, null);
        assertEquals("2/6", label(a, R.id.progress_label));
        a.findViewById(R.id.prev_panel).performClick();
        answer(a, R.id.btn_answer_3);
        for (int i = 1; i < 6; i++) answer(a, R.id.btn_answer_4);

        // every answer shows trouble, so the extra yes/no question comes up
        AlertDialog extra = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(extra.isShowing());
        extra.getWindow().findViewById(R.id.extra_btn_yes).performClick();

        assertEquals(survey, TaskController.getInstance().getSurveyId());
        Test test = TestDao.findTest(survey, 1);
        assertTrue(test.isComplete());
        assertEquals(1.0, test.getScore(), 0); // raw 2+1*5 = 7, below 30 in the 3-5 scale
        Map<Integer, Integer> values = new HashMap<Integer, Integer>();
        for (TestResult r : TestDao.findTestResultsBySurveyAndType(survey, 1)) values.put(r.getPropertyID(), r.getValue());
        assertEquals(Integer.valueOf(1), values.get(1)); // items 11+15: 2+1 = 3, below 10
        assertEquals(Integer.valueOf(1), values.get(9));
        assertEquals(Integer.valueOf(2), values.get(6)); // the extra answer "yes"
        assertEquals(Integer.valueOf(0), values.get(7));
        assertEquals(7, values.size());
        List<EvaluationInfo> saved = EvaluationInfoDao.findEvaluationInfos(survey, 1);
        assertEquals(3, saved.get(0).getAnswer());
        assertEquals(4, saved.get(5).getAnswer());
        assertEquals(level + 5, UserSession.getInstance().getUserLevel());

        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(TestResultController.class.getName(), result.getComponent().getClassName());
        assertEquals(survey, result.getStringExtra("surveyId"));
        assertEquals(TaskController.TaskType.ToGame, TaskController.getInstance().resolveTaskType());
    }
}
