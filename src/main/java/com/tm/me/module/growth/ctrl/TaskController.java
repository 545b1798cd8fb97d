/*
 * Decides which step of a child's attention assessment comes next, and turns that step into a
 * screen launch, a button label, a tip sentence and a progress percentage. resolveTaskType works
 * out the step from the current profile, the profile's most recent survey and its stored tests,
 * then caches it in taskType. The other methods read that cached value, so it has to be
 * re-resolved after data changes. This happens at construction, in refreshTaskType and on each
 * ProfileEvent. Children who have reached training are recorded as a JSON array in the app config.
 */
package com.tm.me.module.growth.ctrl;

import android.content.Intent;

import com.tm.me.MEApplication;
import com.tm.me.base.BaseController;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.event.ProfileEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.course.GeneralCourseController;
import com.tm.me.module.growth.TestResultController;
import com.tm.me.module.growth.evaluation.EvaluationController;
import com.tm.me.module.growth.evaluation.EvaluationModel;
import com.tm.me.module.growth.test.TestGuideController;
import com.tm.me.module.profile.ProfileController;
import com.tm.me.utils.ProgressUtils;
import com.tm.ml.net.TJson;
import com.tm.ml.net.TJsonArray;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class TaskController {

    public enum TaskType {
        NOProfile, ToQuestion, Question, AgeNotRequire, ToGame, Game, ToTrain, Train, Finished, UnKnown
    }

    private TaskType taskType;

    /**
     * Package-private, so code outside this package reaches the instance only through getInstance.
     * The type is resolved before the object registers for profile events.
     */
    TaskController() {
        taskType = resolveTaskType();
        EventBus.getDefault().register(this);
    }

    public static TaskController getInstance() {
        return TaskControllerHolder.instance;
    }

    /**
     * resolveTaskType assigns taskType itself, so its return value can be ignored here.
     */
    public void refreshTaskType() {
        resolveTaskType();
    }

    /**
     * Only NOProfile builds its intent early, with the evaluation extra set to 1. The other states
     * only pick a destination class and get a plain intent at the end. UnKnown and Train set no
     * destination, so nothing is launched. AgeNotRequire returns early after starting the result
     * screen with the survey ID.
     */
    public void startTask(BaseController ctrl) {
        Intent intent = null;
        Class<? extends BaseController> dest = null;
        switch (taskType) {
            case UnKnown:
                break;
            case NOProfile:
                intent = new Intent(ctrl, ProfileController.class);
                intent.putExtra("evaluation", 1);
                dest = ProfileController.class;
                break;
            case ToQuestion:
                dest = EvaluationController.class;
                break;
            case Question:
                dest = EvaluationController.class;
                break;

            case ToGame:
                dest = TestGuideController.class;
                break;
            case Game:
                dest = TestGuideController.class;
                break;

            case ToTrain:
                dest = GeneralCourseController.class;
                break;

            case Train:
                break;

            case Finished:
                dest = EvaluationController.class;
                break;
            case AgeNotRequire:
                String surveyId = getSurveyId();
                intent = new Intent(ctrl, TestResultController.class);
                intent.putExtra("surveyId", surveyId);

                ctrl.startActivity(intent);
                return;
        }
        if (dest != null) {
            if (intent == null) intent = new Intent(ctrl, dest);
            ctrl.startActivity(intent);
        }
    }

    public boolean isQuestionPending() {
        return taskType == TaskType.Question;
    }

    public int[] getQuestionProgress() {
        EvaluationModel model = new EvaluationModel(MEApplication.getContext());
        int completedCount = model.getCompletedCount();
        // For example, 10 completed and 3 remaining give {7, 10}.
        return new int[]{completedCount - model.getRemainingCount(), completedCount};
    }

    public int getProgress() {
        int result = 0;
        switch (taskType) {
            case Question:
                result = ProgressUtils.getChildTestProgressPercent(MEApplication.getContext(), UserSession.getInstance().getCurrentProfile().getChildId());
                break;
            case Game:
                List<Test> tests = TestDao.findTestsBySurveyAndType(getSurveyId(), 2);
                if (tests != null) {
                    int completeCount = 0;
                    for (Test test : tests) {
                        if (test.isComplete()) {
                            completeCount++;
                        }
                    }
                    // Float division, then truncation: 2 complete games out of 3 required gives
                    // 66.67, which is stored as 66.
                    result = (int) (completeCount / (float) getRequiredGameCount() * 100);
                }
                break;
            case Train:
                result = ProgressUtils.getCourseProgressPercent(UserSession.getInstance().getCurrentProfile().getChildId());
                break;
        }
        return result;
    }

    public int getRequiredGameCount() {
        // Under 6 needs 2 games and older needs 3. The same count decides between Game and ToTrain
        // in resolveTaskType.
        return UserSession.getInstance().getCurrentProfileAge() < 6 ? 2 : 3;
    }

    public boolean isInProgress() {
        switch (taskType) {
            case Question:
            case Game:
            case Train:
                return true;

            default:
                return false;
        }
    }

    /**
     * The checks run in a fixed order and the first match wins, and each branch stores its result
     * in taskType. The profile check must come first because getSurveyId dereferences the current
     * profile.
     */
    public TaskType resolveTaskType() {
        if (UserSession.getInstance().getCurrentProfile() == null) return taskType = TaskType.NOProfile;
        String surveyId = getSurveyId();

        // The child has no test yet, and the KEY_TRAIN record separates a child already marked as
        // training from one who still has to start the questions.
        if (surveyId == null) {
            if (isInTrain(UserSession.getInstance().getCurrentProfile().getChildId())) {
                return taskType = TaskType.Train;
            } else {
                return taskType = TaskType.ToQuestion;
            }
        }

        // An unfinished question test keeps the child in Question before any age or game check.
        Test test =TestDao.findIncompleteTest(surveyId, Test.TEST_TYPE_QUESTION);
        if (test != null && !test.isComplete()) {
            return taskType = TaskType.Question;
        }

        else if (UserSession.getInstance().getCurrentProfileAge() < AttentionDimension.getMinLevel()){
            // Children younger than getMinLevel (3) skip the games entirely.
            return taskType = TaskType.ToTrain;
        }
        else {
            // No game tests gives ToGame. Fewer than required, or any incomplete type-2 test,
            // gives Game. Only a full set of finished games moves on to ToTrain.
            int testCount = TestDao.countTests(Test.TEST_TYPE_GAME, surveyId);
            if (testCount == 0) {
                return taskType = TaskType.ToGame;
            } else if (testCount < getRequiredGameCount()) {
                return taskType = TaskType.Game;
            } else if (TestDao.findIncompleteTest(surveyId,2) != null) {
                return taskType = TaskType.Game;
            } else {
                taskType = TaskType.ToTrain;
                // Once this is recorded, a later resolve that finds no survey returns Train
                // instead of ToQuestion.
                saveTrainChild(UserSession.getInstance().getCurrentProfile().getChildId());
                return taskType;
            }
        }
    }

    public String getSurveyId() {
        // Uses only the child's single most recent test and returns null when there is none.
        List<Test> tests = TestDao.findRecentTests(UserSession.getInstance().getCurrentProfile().getChildId(), 1);
        return tests == null || tests.size() == 0 ? null : tests.get(0).getSurveyID();
    }

    public String getButtonText() {
        String result;
        switch (taskType) {
            case Question:
            case Train:
            case Game:
                result = "继续";
                break;
            case AgeNotRequire:
                result = "查看建议";
                break;
            case ToTrain:
            case ToGame:
            case ToQuestion:
            default:
                result = "开始";
                break;
        }
        return result;
    }

    public String getTipText() {
        String result;
        switch (taskType) {
            case AgeNotRequire:
                result = "";
                break;
            case Finished:
                result = "您已经完成了所有的训练课程，来检验下学习成果吧";
                break;
            case Question:
                result = String.format(Locale.CHINA, "您还需要完成%d个问题，即可为孩子定制注意力训练计划", new EvaluationModel(MEApplication.getContext()).getRemainingCount());
                break;
            case Game:
                result = UserSession.getInstance().getCurrentProfile().getName() + "还有未完成的测试游戏哦，让大家拭目以待吧";
                break;
            case Train:
                // %% prints a literal percent sign, so a progress of 40 shows as 40%.
                result = String.format(Locale.CHINA, "您已经完成了%d%%的训练课程，再接再厉哦", getProgress());
                break;
            case ToGame:
                result = String.format(Locale.CHINA, "大家很期待进一步了解%s，让孩子一起来玩个小游戏吧", UserSession.getInstance().getCurrentProfile().getName());
                break;
            case ToTrain:
                String title = ProgressUtils.getSurveyComment(getSurveyId());
                // A null or empty survey comment leaves no prefix. A trailing ASCII or full-width
                // comma, period or exclamation mark is replaced by an ASCII comma, so "好。" becomes
                // "好,". Any other ending is kept unchanged, with no separator added.
                if (title == null || "".equals(title)) title = "";
                else if (title.endsWith(",") ||
                        title.endsWith(".") ||
                        title.endsWith("!") ||
                        title.endsWith("，") ||
                        title.endsWith("。") ||
                        title.endsWith("！")) {
                    title = title.substring(0, title.length() - 1);
                    title = title + ",";
                }

                result = title + "跟林博士一起来学习吧";
                break;
            case ToQuestion:
                Profile current = UserSession.getInstance().getCurrentProfile();
                result = String.format(Locale.CHINA, "大家已经迫不及待想要认识%s了，快来回答几个问题，一起为%s量身定制注意力训练计划吧。", current.getName(), current.isMale() ? "他" : "她");
                break;
            case NOProfile:
                result = "初次见面，为了帮您量身定制注意力训练计划，需要您回答以下几个问题";
                break;
            default:
                result = "未知状态";
        }
        return result;
    }

    /**
     * EventBus delivers each posted ProfileEvent to this onEvent method, so a profile change
     * re-resolves the cached type.
     */
    public void onEvent(ProfileEvent e) {
        this.taskType = resolveTaskType();
    }

    // 记录已进入训练阶段的孩子
    private void saveTrainChild(long childId) {
        // KEY_TRAIN holds a JSON array of {childId, isInTrain} objects. A missing value starts a
        // new array, and an unparsable one is replaced, which drops its earlier entries when the
        // array is written back.
        String trainProfile = AppConfig.getInstance().getString("KEY_TRAIN", null);
        TJsonArray trainIds= null;
        if (trainProfile != null) {
            try {
                trainIds = new TJsonArray(trainProfile);
            } catch (JSONException e) {
                e.printStackTrace();
                trainIds = new TJsonArray();
            }
        }
        else {
            trainIds = new TJsonArray();
        }

        TJson json = new TJson();
        try {
            json.put("childId",childId);
            json.put("isInTrain", true);
            // Appends without looking for an existing entry. isInTrain stops at the first match,
            // so repeated entries for the same child don't change its answer.
            trainIds.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppConfig.getInstance().setString("KEY_TRAIN", trainIds.toString());
    }

    /**
     * Returns true at the first entry whose childId matches, without reading isInTrain. A missing
     * key or unparsable JSON gives false.
     */
    private boolean isInTrain(long childId) {
        String trainProfile = AppConfig.getInstance().getString("KEY_TRAIN", null);
        if (trainProfile != null) {
            try {
                TJsonArray trainIds = new TJsonArray(trainProfile);

                if (trainIds.length() > 0) {
                    for (int i = 0; i < trainIds.length(); i++) {
                        if (trainIds.getJSONObject(i).getLong("childId") == childId) return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
