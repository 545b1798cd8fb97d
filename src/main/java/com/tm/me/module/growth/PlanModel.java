/*
 * Model for the plan screen. onProfileLoaded makes sure standard scores exist for the profile's
 * age group, fetching them through ToggleApiProvider when none are stored, then has the controller
 * load the plan. loadPlanData builds a ScoreResult from the current survey's test results, or,
 * when there is no survey, from the standard scores with zeroed values, and hands it to the
 * callback.
 */
package com.tm.me.module.growth;

import android.content.Context;

import com.tm.me.api.ToggleApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.dao.Profile;
import com.tm.me.dao.StandardScore;
import com.tm.me.dao.StandardScoreDao;
import com.tm.me.data.ScoreRepository;
import com.tm.me.data.TestResultRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanModel  extends BaseModel{

	/**
	 * Both this class and PlanRetryCallback cast this to PlanController to call loadPlan.
	 */
	Context context;

	public PlanModel(Context context){
		this.context = context;
	}
	
	public void onProfileLoaded(Profile profile) {
		try {
			// A null profile throws here and is only printed by the catch, so loadPlan is not
			// called.
			int age = TimeUtil.yearsSince(profile.getBirthday());
			int ageGroup = ScoreResult.ageGroup(age);
			List<StandardScore> scores = StandardScoreDao
					.findStandardScoresByAge(ageGroup);
			if (scores == null || scores.size() == 0) {
				// 如果没有就服务器去拉
				ToggleApiProvider.getInstance().setFlag(ageGroup,new PlanRetryCallback(this));
			} else {
				((PlanController) context).loadPlan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPlanData(ResultCallback<ScoreResult> resultCallback){
		final ScoreResult result = new ScoreResult();

		final ScoreRepository provider = ScoreRepository.getInstance();
		/* 获取上一次某一大项任务的执行状态*/
		provider.loadTaskStatus(new PlanCopyCallback(this,result));

		/* 获取此用户的上一次的评测结果, 如有则按上一次的结果显示, 如无取取标准*/
		TestResultRepository trProvider = TestResultRepository.getInstance();

		Profile profile = UserSession.getInstance().getCurrentProfile();
		int age = TimeUtil.yearsSince(profile.getBirthday());
		final int type = ScoreResult.ageGroup(age);

		String surveyId = TaskController.getInstance().getSurveyId();

		if (surveyId != null) {
			trProvider.calculateResults(surveyId, new PlanTestResultCallback(this,
					type, provider, result, surveyId, resultCallback));
		} else {
			// With no survey, each standard score becomes one range whose grade is the standard
			// value and whose min and max are 0.
			List<ScoreRange> ranges = new ArrayList<ScoreRange>();
			List<StandardScore> scores = provider.getScores(type);
			if (scores != null) {
				for (int i = 0; i < scores.size(); i++) {
					StandardScore s = scores.get(i);
					ScoreRange range = new ScoreRange();
					range.minValue = 0;
					range.grade = s.getValue();
					range.maxValue = 0;
					range.type = s.getType();
					ranges.add(range);
				}
				result.ranges = ranges;
				result.count = 0;
			}
		}
		
		// Delivers result for both branches; a null score list in the fallback leaves ranges and
		// count unset.
		resultCallback.onResult(result);
	}
}
