/*
 * Runs the parent questionnaire. loadSelfEvaluation reuses or creates a survey id kept in the
 * childTest preferences for the current child, attaches a question set read from one of three
 * bundled JSON assets chosen by level, and records a pending Test. loadEvaluationResult then
 * scores the answers: mapOptionScore turns each answer into points, and sumSurveyScore and
 * scoreDimensions build a total and per-property scores that ScoreCalculator rescales by age
 * group. buildResultJson packs both into JSON, which is parsed back and saved as the Test score
 * and TestResult rows.
 */
package com.tm.me.notice.course;

import android.content.Context;
import android.content.SharedPreferences;

import com.tm.me.api.EvaluationApi;
import com.tm.me.base.ContextProvider;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.AbilityPropertyDao;
import com.tm.me.dao.EvaluationInfoDao;
import com.tm.me.dao.ParentTestDao;
import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.dao.base.ParentTestShowResult;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.evaluation.ScoreCalculator;
import com.tm.me.request.HEvaluationResult;
import com.tm.me.request.HPropertyTable;
import com.tm.me.request.HSelfEvaluation;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyEvaluation extends ContextProvider implements
		EvaluationApi {

	/**
	 * Age group 1, 2 or 3, set in buildResultJson from the current profile age; it stays 0 until
	 * that method has run.
	 */
	int ageGroup;

	/**
	 * 测试答案映射的分值
	 *
	 * @param answer
	 * @return
	 */
	public static int mapOptionScore(String answer) {
		// Answers map inversely to points, so "1" gives 4 and "4" gives 1; any other integer gives
		// 0, and a non-numeric answer throws NumberFormatException from parseInt.
		int score;
		switch (Integer.parseInt(answer)) {
			case 1:
				score = 4;
				break;
			case 2:
				score = 3;
				break;
			case 3:
				score = 2;
				break;
			case 4:
				score = 1;
				break;
			default:
				score = 0;
		}
		return score;
	}

	/**
	 * 获取题目对属性的贡献
	 *
	 * @param questionId
	 * @return 贡献的属性集合
	 */
	private List<Integer> dimensionsOf(Integer questionId) {
		return AbilityPropertyDao.findPropertyIdsByTestId(questionId);
	}

	private TJson loadYoungerSurvey() {

		InputStream in;
		StringBuffer sb = new StringBuffer();
		try {
			in = getContext().getAssets().open("data/2.txt");
			BufferedReader bin = new BufferedReader(new InputStreamReader(
					in));

			String line;
			while ((line = bin.readLine()) != null) {
				sb.append(line).append("\n");
			}
			bin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TJson rst = null;
		try {
			rst = new TJson(sb.toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rst;
	}

	private TJson loadMiddleSurvey() {

		InputStream in;
		StringBuffer sb = new StringBuffer();
		try {
			in = getContext().getAssets().open("data/3.txt");
			BufferedReader bin = new BufferedReader(new InputStreamReader(
					in));

			String line;
			while ((line = bin.readLine()) != null) {
				sb.append(line).append("\n");
			}
			bin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TJson rst = null;
		try {
			rst = new TJson(sb.toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rst;
	}

	private TJson loadOlderSurvey() {

		InputStream in;
		StringBuffer sb = new StringBuffer();
		try {
			in = getContext().getAssets().open("data/6.txt");
			BufferedReader bin = new BufferedReader(new InputStreamReader(
					in));

			String line;
			while ((line = bin.readLine()) != null) {
				sb.append(line).append("\n");
			}
			bin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TJson rst = null;
		try {
			rst = new TJson(sb.toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * 计算问卷总分
	 *
	 * @param ageGroup
	 * @param questionnaire
	 * @return
	 */
	protected Integer sumSurveyScore(int ageGroup, List<String> questionnaire) {
		// The raw total is the sum of mapOptionScore over all answers, e.g. answers 1, 2 and 4
		// give 4 + 3 + 1 = 8, which ScoreCalculator.scoreByType then converts for the age group.
		Integer sum = 0;
		for (String unit : questionnaire) {
			sum += mapOptionScore(unit);
		}
		return ScoreCalculator.scoreByType(ageGroup, sum);
	}

	/**
	 * 测试结果的json字符串形式
	 *
	 * @param surveyId
	 * @param questionnaire
	 * @return json字符串形式
	 */
	public String buildResultJson(String surveyId, List<String> questionnaire) {
		int profileAge = UserSession.getInstance().getCurrentProfileAge();
		// Ages up to 2 give group 1, 3 to 5 give group 2 and 6 or more give group 3; the field is
		// written here before sumSurveyScore and scoreMapByType read it.
		if (profileAge <= 2) {
			ageGroup = 1;
		} else if (profileAge > 2 && profileAge <= 5) {
			ageGroup = 2;
		} else if (profileAge >= 6) {
			ageGroup = 3;
		}
		double sScore = sumSurveyScore(ageGroup, questionnaire);

		// Question ids come from ParentTestDao for the exact profile age, and their order must
		// match the order of answers, because scoreDimensions pairs them by index.
		Map<Integer, Integer> scoreMap = scoreDimensions(
				ParentTestDao.findParentTestIdsByAge(profileAge),
				questionnaire);
		Map<Integer, Integer> dimensionScore = ScoreCalculator.scoreMapByType(
				ageGroup, scoreMap);

		TJson result = null;
		try {
			result = new TJson();
			// The JSON holds a surveyScore number and a dimensionScore object keyed by property id
			// as text with the rescaled integer scores; loadEvaluationResult reads exactly these
			// two keys back.
			result.put("surveyScore", sScore);

			JSONObject json = new JSONObject();

			for (Map.Entry<Integer, Integer> entry : dimensionScore.entrySet()) {
				String key = entry.getKey().toString();
				int value = entry.getValue();
				try {
					json.put(key + "", value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			result.put("dimensionScore", json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	/**
	 * 计算问卷的属性得分，该方法规则为:如果测评属性质疑相同，则数值进行相加
	 *
	 * @param questionnaire
	 *            问卷
	 * @param ids
	 *            问卷题目的编号
	 *
	 * @return 计算结果
	 */
	protected Map<Integer, Integer> scoreDimensions(List<Integer> ids,
			List<String> questionnaire) {
		assert (ids.size() >= questionnaire.size());

		// LinkedHashMap keeps properties in the order they first appear across the questions.
		Map<Integer, Integer> result = new LinkedHashMap<Integer, Integer>(
				ids.size());
		// The loop reads questionnaire at each index of ids, so it needs at least as many answers
		// as ids; one question can feed several properties, each accumulated separately.
		for (int i = 0; i < ids.size(); i++) {
			// 获取测试题编号
			Integer questionId = ids.get(i);
			// 获取单项得分
			int score = mapOptionScore(questionnaire.get(i));
			// 累计属性得分
			for (Integer propertyId : dimensionsOf(questionId)) {
				// 如果测评属性质疑相同，则数值进行相加
				if (result.containsKey(propertyId)) {
					// For property 6 or 7 the value is a count: answers 1, 3 and 4 score 4, 2 and
					// 1, so the count becomes 2, while any other property linked to the same three
					// questions sums to 7.
					Integer previousScore = result.get(propertyId);
					// 属性6和7只统计得分低于3的题目数
					if (propertyId != 6 && propertyId != 7) {
						result.put(propertyId, previousScore + score);
					} else {
						if (score < 3 ) {
							result.put(propertyId, previousScore + 1);
						} else {
							result.put(propertyId, previousScore);
						}
					}
					
				} else {
					// The first contribution seeds the entry: the score itself, or for properties
					// 6 and 7 a 1 or 0 depending on whether the score is below 3.
					if (propertyId != 6 && propertyId != 7) {
						result.put(propertyId, score);
					} else {
						if (score < 3) {
							result.put(propertyId, 1);
						} else {
							result.put(propertyId, 0);
						}
					}
					
				}
			}
		}
		return result;
	}

	@Override
	public void loadPropertyTables(int age,
			RequestCallback<List<HPropertyTable>> callback) {

		List<ParentTestShowResult> looProperty = EvaluationInfoDao.findParentTestShowResultsByAge(age);
		if (looProperty != null) {
			// Property rows for this age are deleted and rewritten only when the DAO returns a
			// list; a null result keeps the existing rows.
			PropertyDao.deletePropertiesByAge(age);
			for (ParentTestShowResult model : looProperty) {

				Property store = new Property();
				store.setAbliity(model.getAbility());
				store.setAge_end(model.getAgeEnd());
				store.setAge_start(model.getAgeStart());
				store.setProperty_id(model.getPropertyId());
				store.setScore_start(model.getScoreStart());
				store.setScore_end(model.getScoreEnd());
				store.setComment(model.getComment());
				store.setGrade(model.getGrade());
				store.setRecommend(model.getRecommend());
				store.save();
			}
		}
		
	}

	@Override
	public void loadSelfEvaluation(Context ctx, long childId, int age,
			int userLevel, ResultCallback<HSelfEvaluation> callback) {
		SharedPreferences prefs = getContext().getSharedPreferences(
				"childTest", Context.MODE_PRIVATE);

		// The value is keyed by the current child's id as text and holds a small JSON object with
		// a surveyID, written further down when a new survey starts.
		String id = prefs.getString(UserSession.getInstance()
				.getCurrentProfile().getChildId() + "", "");
		if (!id.equals("")) {
			try {
				HSelfEvaluation result = HSelfEvaluation.fromJson(new TJson(id),
						HSelfEvaluation.class);
				HSelfEvaluation result1 = null;

				// The question set is chosen by userLevel: up to 2 uses the younger asset, 3 to 5
				// the middle one, and anything higher the older one.
				if (userLevel <= 2) {
					result1 = HSelfEvaluation.fromJson(loadYoungerSurvey(),
							HSelfEvaluation.class);
				} else if (userLevel > 2 && userLevel < 6) {
					result1 = HSelfEvaluation.fromJson(loadMiddleSurvey(),
							HSelfEvaluation.class);
				} else {
					result1 = HSelfEvaluation.fromJson(loadOlderSurvey(),
							HSelfEvaluation.class);
				}

				if (result1 != null) {
					result.setParentsTestVO(result1.getParentsTestVO());
				}
				// A stored survey is reused only with a non-empty surveyID and an attached
				// question set; otherwise, or after a JSONException, a new survey is started
				// below.
				if (result.getSurveyID() != null && result.getParentsTestVO() != null && !result.getSurveyID().equals("")) {
					callback.onResult(result);
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		prefs = getContext().getSharedPreferences("childTest",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		// The current time in milliseconds becomes the new survey id; it is committed to
		// preferences before the Test is saved, so a later call finds and reuses it.
		long idd = System.currentTimeMillis();
		editor.putString(UserSession.getInstance().getCurrentProfile()
				.getChildId() + "", "{\"surveyID\":\"" + idd + "\"}");

		editor.commit();
		HSelfEvaluation testData = new HSelfEvaluation();
		testData.setParentsTestVO(null);
		testData.setSurveyID(idd + "");
		Test test = new Test();
		test.setSurveyID(idd + "");
		test.setComplete(false);
		test.setCompleteForNet(false);
		TestDao.saveTestForProfile(UserSession.getInstance()
				.getCurrentProfile(), test, Test.TEST_TYPE_QUESTION);
		HSelfEvaluation result = null;
		if (userLevel <= 2) {
			result = HSelfEvaluation.fromJson(loadYoungerSurvey(),
					HSelfEvaluation.class);
		} else if (userLevel > 2 && userLevel < 6) {
			result = HSelfEvaluation.fromJson(loadMiddleSurvey(),
					HSelfEvaluation.class);
		} else {
			result = HSelfEvaluation.fromJson(loadOlderSurvey(),
					HSelfEvaluation.class);
		}
		if (result != null) {
			testData.setParentsTestVO(result.getParentsTestVO());
		}
		// Evaluation info records are created only for a newly started survey, not on the reuse
		// path above.
		EvaluationInfoDao.createEvaluationInfos(testData.getSurveyID(), 1,
				testData);
		callback.onResult(testData);
	}

	@Override
	public void loadEvaluationResult(Context ctx, String surveyId,
			ArrayList<Integer> values, Long startTime, Long endTime,
			RequestCallback<HEvaluationResult> callback) {

		// With null values and a zero start time the Test is only marked complete and the callback
		// receives null.
		if (values == null && startTime == 0) {
			Test test = TestDao.findTest(surveyId, Test.TEST_TYPE_QUESTION);
			test.setComplete(true);
			TestDao.saveTest(test);
			callback.onSuccess(null);
			return;
		}

		List<String> score = new ArrayList<String>();
		for (int i = 0; i < values.size(); i++) {
			score.add(values.get(i) + "");
		}


		// Answers go back to strings so mapOptionScore can read them, and the JSON is parsed again
		// to fill HEvaluationResult with the total and a map of property id to score text.
		String unit = buildResultJson(surveyId, score);
		try {
			AppLog.i("%s", "Result:" + new TJson(unit).toString());
			HashMap<String, String> dimensionScore = new HashMap<String, String>();
			JSONObject jObject = new JSONObject(new TJson(unit).toString());
			double surveyScore = jObject.getDouble("surveyScore");
			JSONObject jsonObject = jObject.getJSONObject("dimensionScore");
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String dimension = (String) it.next();
				dimensionScore.put(dimension,
						jsonObject.getString(dimension + ""));
			}
			// model对象返回给界面
			HEvaluationResult result = new HEvaluationResult();
			result.setDimensionScore(dimensionScore);
			result.setSurveyScore(surveyScore);

			if (result != null) {
				// addUserLevel is called with 5 before the Test is updated with its times, total
				// score and network completion flag.
				UserSession.getInstance().addUserLevel(5);
				Test test = TestDao.findTest(surveyId, Test.TEST_TYPE_QUESTION);
				test.setStartTime(startTime);
				test.setEndTime(endTime);
				test.setScore(result.getSurveyScore());
				test.setCompleteForNet(true);
				TestDao.saveTest(test);
				// One TestResult is saved per dimension; the key is parsed back to the property id
				// and the score text to an int, so both must be numeric.
				for (Object addrress : result.getDimensionScore().keySet()) {
					int addr = Integer.parseInt(addrress.toString());
					String value = "";

					if (result.getDimensionScore().get(addr + "") != null) {
						value = (String) result.getDimensionScore().get(addr + "");
					}

					TestResult testResult = new TestResult();
					testResult.setPropertyID(addr);
					testResult
							.setValue(Integer.parseInt(value));
					testResult.setSurveyID(surveyId);
					TestDao.saveTestResultWithType(testResult, Test.TEST_TYPE_QUESTION);
				}
				callback.onSuccess(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
