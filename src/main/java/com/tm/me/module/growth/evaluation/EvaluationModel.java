/*
 * Holds the questionnaire's local state and wraps the server calls. Progress is stored in the
 * childTestProgress preferences under keys built from the current profile's child id: the bare id
 * holds the question index, the id plus "A" holds the answers as a comma-ended list, and the id
 * plus "B" holds the question total. saveAnswers writes these three keys and the getters read them
 * back. Through ModelLoadCallback and ResultLoadCallback, the last server reply is kept in
 * selfEvaluation or evaluationResult before it is passed on.
 */
package com.tm.me.module.growth.evaluation;

import android.content.Context;
import android.content.SharedPreferences;

import com.tm.me.api.EvaluationApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.dao.EvaluationInfo;
import com.tm.me.dao.EvaluationInfoDao;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.request.HSelfEvaluation;
import com.tm.ml.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class EvaluationModel extends BaseModel {
	private Context context;

	public EvaluationModel(Context context) {
		this.context = context;
	}

	/**
	 * Returns the saved index for the current child, or 0 when none was saved.
	 */
	public int getProgress() {
		SharedPreferences preferences = context.getSharedPreferences(
				"childTestProgress", Context.MODE_PRIVATE);

		return preferences.getInt("" + UserSession.getInstance().getCurrentProfile()
				.getChildId(), 0);
	}

	public List<EvaluationInfo> loadEvaluationInfos(String surveyId,int surveyType) {

		return EvaluationInfoDao.findEvaluationInfos(surveyId,surveyType);
	}

	HSelfEvaluation selfEvaluation;

	public void loadSelfEvaluation(int kindergartenId, int classId, int age,
			ResultCallback<HSelfEvaluation> callback) {

		EvaluationApiProvider.getInstance().loadSelfEvaluation(context,
				kindergartenId, classId, age,
				new ModelLoadCallback(this, callback));
	}

	/**
	 * Each call overwrites all three keys. With null answers the list becomes empty and the total
	 * 0, whatever totalCount is; index 3 with [2,0,1] and total 10 stores 3, "2,0,1," and 10.
	 */
	public void saveAnswers(int index, List<Integer> answers, int totalCount) {
		SharedPreferences preferences = context.getSharedPreferences(
				"childTestProgress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(UserSession.getInstance().getCurrentProfile().getChildId()
				+ "", index);
		if (answers != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < answers.size(); i++) {
				sb.append(answers.get(i) + ",");
			}
			editor.putString(UserSession.getInstance().getCurrentProfile()
					.getChildId() + "A", sb.toString());
			editor.putInt(UserSession.getInstance().getCurrentProfile()
					.getChildId()
					+ "B", totalCount);
		} else {
			editor.putString(UserSession.getInstance().getCurrentProfile()
					.getChildId() + "A", "");
			editor.putInt(UserSession.getInstance().getCurrentProfile()
					.getChildId()
					+ "B", 0);
		}
		// commit writes synchronously, so getters called later in the same flow read the new
		// values.
		editor.commit();
	}

	/**
	 * Writes one answer by position through EvaluationInfoDao; any exception is ignored, which
	 * leaves the earlier value in place.
	 */
	public void saveAnswer(String surveyId, int answer, int index) {
		try {

			EvaluationInfoDao.updateAnswer(surveyId, answer,index);

		}

		catch (Exception exception) {
		}
		
		
	}

	HEvaluationResult evaluationResult;

	/**
	 * EvaluationController passes null answers and zero times for its final submission under code
	 * 55.
	 */
	public void submitAnswers(String surveyId, ArrayList<Integer> answer,
			Long startTime,Long endTime, RequestCallback<HEvaluationResult> callback) {

		
		 EvaluationApiProvider.getInstance().loadEvaluationResult(context, surveyId, answer,startTime,endTime,
		 new ResultLoadCallback(this, callback));
		
	}

	/**
	 * Any entry other than "0" counts as answered. For example, "2,0,3," splits to [2,0,3], giving
	 * a count of 2; with a total of 10, 8 remain. The result is never negative. An empty string
	 * splits to [""] and empty entries are not counted as answered.
	 */
	public int getRemainingCount() {
		SharedPreferences preferences = context.getSharedPreferences(
				"childTestProgress", Context.MODE_PRIVATE);
		String answersStr = preferences.getString(UserSession.getInstance().getCurrentProfile().getChildId()
				+ "A", "");
		try {
			String[] answers = answersStr.split(",");
			if (answers != null) {
				int count = 0;
				for (int i = 0; i < answers.length; i++) {

					if (!answers[i].equals("0") && answers[i].length() > 0) {
						count++;
					}

				}

				int totalCount = preferences.getInt(UserSession.getInstance().getCurrentProfile().getChildId()
						+ "B", 0);
				return count < totalCount ? totalCount - count : 0;

			} else
				return 0;

		} catch (Exception ex) {
			return 0;
		}

	}


	/**
	 * Returns the stored total under the "B" key, not a count of answered entries.
	 */
	public int getCompletedCount() {
		SharedPreferences preferences = context.getSharedPreferences(
				"childTestProgress", Context.MODE_PRIVATE);
		int totalCount = preferences.getInt(UserSession.getInstance().getCurrentProfile().getChildId()
				+ "B", 0);
		return totalCount ;

	}
	
	/**
	 * Parses the "A" list in order, and the trailing comma adds no entry. Parsing stops at the
	 * first entry that is not a number and keeps what was read, so an empty store gives an empty
	 * list rather than null.
	 */
	public List<Integer> getSavedAnswers() {
		List<Integer> result = new ArrayList<Integer>();
		SharedPreferences preferences = context.getSharedPreferences(
				"childTestProgress", Context.MODE_PRIVATE);
		String answersStr = preferences.getString(UserSession.getInstance().getCurrentProfile().getChildId()
				+ "A", "");
		try {
			String[] answers = answersStr.split(",");
			if (answers != null) {
				for (int i = 0; i < answers.length; i++) {

					result.add(Integer.parseInt(answers[i]));

				}

			}

		} catch (Exception ex) {
			

		}
		return result;
	}
	
	public void clearProgress() {
		SharedPreferences preferences = context.getSharedPreferences("childTest",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UserSession.getInstance().getCurrentProfile().getChildId()
				+ "", "");
		editor.commit();
	}
}
