/*
 * Lazily created single access point for scores: standard scores by age group and property, the
 * total-type test of a survey, and the current tip and button text from TaskController. All
 * methods run synchronously, and loadTaskStatus calls its callback before returning.
 */
package com.tm.me.data;

import com.tm.me.base.ContextProvider;
import com.tm.me.dao.StandardScore;
import com.tm.me.dao.StandardScoreDao;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ScoreResult;
import com.tm.me.module.growth.ctrl.TaskController;

import java.util.List;

/**
 * 综合评分仓库
 */
public class ScoreRepository extends ContextProvider {
    private static ScoreRepository instance;

    private ScoreRepository() {
    }

    public static ScoreRepository getInstance() {
        if (instance == null) {
            instance = new ScoreRepository();
        }
        return instance;
    }

    public int getScore(int ageGroup, int propertyId) {
        int score = 0;
        // Only the first matching row counts; no match gives 0.
        List<StandardScore> list = StandardScoreDao.findStandardScores(ageGroup, propertyId);
        if (list != null && list.size() > 0) {
            score = list.get(0).getValue();
        }
        return score;
    }

    public Test getTest(String surveyId) {
        return TestDao.findTest(surveyId, Test.TEST_TYPE_TOTAL);
    }

    public List<StandardScore> getScores(int ageGroup) {
        return StandardScoreDao.findStandardScoresByAge(ageGroup);
    }

    public void loadTaskStatus(ResultCallback<ScoreResult> callback) {
        ScoreResult taskStatus = new ScoreResult();
        TaskController controller = TaskController.getInstance();
        taskStatus.label = controller.getTipText();
        taskStatus.name = controller.getButtonText();
        callback.onResult(taskStatus);
    }
}
