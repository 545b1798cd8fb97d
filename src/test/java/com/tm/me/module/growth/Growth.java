/*
 * Shared setup for the growth tests. child rebuilds the tables and static data, clears three
 * flags, adds a profile through the profile model, and returns the session's current profile.
 * questionnaire loads the self-evaluation for that profile, answers every question with one
 * option, sends the result twice, saves the answers and refreshes the task type. open and closeAll
 * share a static list of controllers, so a test that uses open must call closeAll when it ends.
 */
package com.tm.me.module.growth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm.me.api.EvaluationApiProvider;
import com.tm.me.api.ToggleApiProvider;
import com.tm.me.data.AppUpdater;
import com.tm.me.dao.Profile;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.evaluation.EvaluationModel;
import com.tm.me.module.profile.ProfileModel;
import com.tm.me.module.profile.ProfileData;
import com.tm.me.module.sync.SyncManager;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.request.HSelfEvaluation;
import com.tm.ml.net.RequestCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** What the growth tests start from: the tables and standard scores as at start, a child made by the profile model, a filled questionnaire. */
final class Growth {

    /**
     * Static, so it outlives a single test; closeAll must run after each test to destroy what it
     * opened.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    static Profile child(int years) {
        // Runs in this order: tables, then static data, then the flags for scopes 1 to 3 set to
        // null.
        AppUpdater.initTables();
        SyncManager.loadStaticData(); // as the sync at start: properties, then standard scores
        for (int scope = 1; scope <= 3; scope++) ToggleApiProvider.getInstance().setFlag(scope, null);
        ProfileData data = new ProfileData();
        data.name = "小明";
        data.male = true;
        // Birthday years and one month back, so the child is years full years old.
        data.birthday = Calendar.getInstance();
        data.birthday.add(Calendar.YEAR, -years);
        data.birthday.add(Calendar.MONTH, -1);
        // The callback ignores its result, and the profile is read back from the session, so
        // addProfile must have made the new child current before it returns.
        new ProfileModel(RuntimeEnvironment.getApplication()).addProfile(0, data, new ResultCallback<Boolean>() {
            public void onResult(Boolean ok) {
            }
        });
        return UserSession.getInstance().getCurrentProfile();
    }

    /** The questionnaire answered with one option throughout and finished, as the evaluation screen does it; returns the survey id. */
    static String questionnaire(int option) {
        Context app = RuntimeEnvironment.getApplication();
        final HSelfEvaluation[] survey = new HSelfEvaluation[1];
        // The survey is read right after this call, so the callback must have run by then;
        // otherwise survey[0] is null.
        EvaluationApiProvider.getInstance().loadSelfEvaluation(app, UserSession.getInstance().getCurrentProfile().getChildId(), 1,
                UserSession.getInstance().getCurrentProfileAge(), new ResultCallback<HSelfEvaluation>() {
                    public void onResult(HSelfEvaluation t) {
                        survey[0] = t;
                    }
                });
        String id = survey[0].getSurveyID();
        // One answer per parent question, each equal to option; for example, 18 questions and
        // option 1 give eighteen 1s.
        ArrayList<Integer> answers = new ArrayList<Integer>(Collections.nCopies(survey[0].getParentsTestVO().size(), option));
        RequestCallback<HEvaluationResult> none = new RequestCallback<HEvaluationResult>() {
            public void onSuccess(HEvaluationResult r) {
            }

            public void onFail(int code, String msg) {
            }
        };
        long now = System.currentTimeMillis();
        // Sends the answers with a start one minute before now, then again with null answers and
        // zero times.
        EvaluationApiProvider.getInstance().loadEvaluationResult(app, id, answers, now - 60000, now, none);
        EvaluationApiProvider.getInstance().loadEvaluationResult(app, id, null, 0L, 0L, none);
        EvaluationModel model = new EvaluationModel(app);
        // Saves the same option at each index; the progress is cleared and the task type refreshed
        // only after all answers are stored.
        for (int i = 0; i < answers.size(); i++) model.saveAnswer(id, option, i);
        model.clearProgress();
        TaskController.getInstance().refreshTaskType();
        return id;
    }

    /** Starts a screen as the system would; closeAll ends it, so it leaves the event bus. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        // Idles the main looper after setup so posted work has run before the caller inspects the
        // screen.
        idle();
        return c.get();
    }

    static void closeAll() {
        // Destroys each controller in the order opened, then clears the list so the next test
        // starts empty.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Every visible text in a view tree, trimmed. */
    static List<String> texts(View v, List<String> out) {
        // Only the TextView's own visibility is checked; the recursion below enters groups
        // whatever their visibility, so text inside a hidden parent is still collected, in
        // depth-first order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
