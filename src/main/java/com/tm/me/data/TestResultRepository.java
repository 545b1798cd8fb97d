/*
 * Works on a child's survey results: loading recent tests, collapsing game results per property,
 * uploading unsynced tests and computing total scores. calculateResults first deletes earlier
 * computed rows for the survey. Then, depending on the age group, it either copies the question
 * score or blends question and game results per property, storing each property value and an
 * overall test of total type. uploadTests sends one request per type for each unsynced test, and
 * TestSyncCallback marks the test synced on success. Every callback is called on the calling
 * thread, except upload replies, which arrive through SaveRecordApi.
 */
package com.tm.me.data;

import com.tm.me.base.ContextProvider;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ScoreResult;
import com.tm.me.request.SaveRecordApi;
import com.tm.me.utils.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试结果仓库
 */
public class TestResultRepository extends ContextProvider {
    private static TestResultRepository instance;

    private TestResultRepository() {
    }

    public static TestResultRepository getInstance() {
        if (instance == null) {
            instance = new TestResultRepository();
        }
        return instance;
    }

    /**
     * The child id comes from the current session profile, which must be set; the list is returned
     * synchronously.
     */
    public void loadTests(long userId, int type, ResultCallback<List<Test>> callback) {
        List<Test> list = TestDao.findRecentTypeThreeTests(UserSession.getInstance()
                .getCurrentProfile().getChildId(), type);
        callback.onResult(list);
    }

    /**
     * For each result, every later result with the same property gets its value replaced by the
     * floor of the average of the two values. The current result is then dropped if an earlier one
     * has the same property. The first result of each property is never rewritten and is the one
     * kept, e.g. values 10 and 30 turn the second into 20, then remove it, leaving 10.
     */
    public void averageResults(String surveyId, ResultCallback<List<TestResult>> callback) {
        List<TestResult> list = TestDao.findTestResultsBySurveyAndType(surveyId, Test.TEST_TYPE_GAME);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TestResult currentResult = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    TestResult result = list.get(j);
                    if (currentResult.getPropertyID() == result.getPropertyID()) {
                        int avgValue = (int) Math.floor((result.getValue() + currentResult.getValue()) * 1.0 / 2);
                        result.setValue(avgValue);
                    }
                }
                for (int j = 0; j < i; j++) {
                    TestResult result = list.get(j);
                    if (currentResult.getPropertyID() == result.getPropertyID()) {
                        // Removing at i shifts the next element into position i, so i is stepped
                        // back to visit it.
                        list.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        callback.onResult(list);
    }

    public void uploadTests() {
        // Each unsynced test is sent separately, and tests without a survey id are skipped.
        List<Test> tests = TestDao.findUnsyncedTetsts();

        if (tests != null) {

            SaveRecordApi api = null;
            try {
                api = new SaveRecordApi(getContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < tests.size(); i++) {
                Test test = tests.get(i);

                if (test != null && test.getSurveyID() != null) {

                    // Results are grouped by their type, and a run of results with the same type
                    // shares one JSON object mapping property id to value. Grouping relies on
                    // results of one type arriving together: a type that shows up again later
                    // starts a new object, which replaces its earlier one in the map.
                    List<TestResult> results = TestDao.findTestResultsBySurveyAndType(test.getSurveyID(), 2);
                    int temp = 0;
                    JSONObject object = new JSONObject();
                    // LinkedHashMap keeps the order in which each type first appeared, so the
                    // uploads go out in that order.
                    Map<Integer, JSONObject> map = new LinkedHashMap<>();
                    for (int j = 0; j < results.size(); j++) {
                        TestResult result = results.get(j);
                        // temp starts at 0, so a first result of type 0 writes into the object
                        // created before the loop.
                        if (result.getType() != temp) {
                            object = new JSONObject();
                        }
                        try {
                            object.put(String.valueOf(result.getPropertyID()), result.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put(result.getType(), object);
                        temp = result.getType();
                    }

                    // One request is sent per type, with the type as gameId and the test's totals
                    // repeated in each. Every success saves the test as synced again.
                    for (Integer type : map.keySet()) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("childId", test.getChildId());
                            params.put("gameId", type);
                            params.put("values", map.get(type));
                            params.put("gameTime", test.getEndTime());
                            params.put("surveyId", test.getSurveyID());
                            params.put("totalValue", test.getScore());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        api.saveRecord(params.toString(), new TestSyncCallback(this, test));
                    }


                }

            }
        }
    }

    /**
     * Earlier computed rows for this survey are deleted first, so repeated calls do not add
     * duplicates.
     */
    public void calculateResults(String surveyId, ResultCallback<List<TestResult>> callback) {
        List<TestResult> list = new ArrayList<>();

        TestDao.deleteTypeThreeTests(surveyId);

        TestDao.deleteTypeThreeTestResults(surveyId);

        Profile profile = UserSession.getInstance().getCurrentProfile();

        int years = TimeUtil.yearsSince(profile.getBirthday());

        int ageGroup = ScoreResult.ageGroup(years);

        // Age group 1 uses only the question test: its score becomes a single result with property
        // 0 and a new total test. If there is no question test, the callback gets an empty list.
        if (ageGroup == 1) {
            Test test = TestDao.findTest(surveyId, Test.TEST_TYPE_QUESTION);
            if (test != null) {
                TestResult result = new TestResult();
                result.setPropertyID(0);
                result.setSurveyID(surveyId);
                result.setType(Test.TEST_TYPE_TOTAL);
                result.setValue((int) test.getScore());
                list.add(result);

                Test t = new Test();
                t.setChildId(test.getChildId());
                t.setEndTime(test.getEndTime());
                t.setScore(test.getScore());
                t.setSurveyID(surveyId);
                t.setType(Test.TEST_TYPE_TOTAL);

                TestDao.saveTestForProfile(profile, t, Test.TEST_TYPE_TOTAL);
            }
            callback.onResult(list);
        } else {

            // Question results fill the map first, so their properties keep the order they arrived
            // in, and a later question result for the same property replaces an earlier one.
            // Properties 6 and 7 are left out of both passes.
            Map<Integer, Integer> maps = new LinkedHashMap<>();
            List<TestResult> type1Results = TestDao.findTestResultsBySurveyAndType(surveyId, Test.TEST_TYPE_QUESTION);
            List<TestResult> type2Results = TestDao.findTestResultsBySurveyAndType(surveyId, Test.TEST_TYPE_GAME);

            for (int i = 0; i < type1Results.size(); i++) {

                TestResult result = type1Results.get(i);
                if (result.getPropertyID() != 6 && result.getPropertyID() != 7) {
                    int temp = result.getValue();
                    maps.put(result.getPropertyID(), temp);
                }
            }

            List<Integer> idList = new ArrayList<>();
            for (int i = 0; i < type2Results.size(); i++) {
                TestResult result = type2Results.get(i);

                // idList makes each property handled once, at its first game result, where all
                // game results of that property are averaged together.
                if (result.getPropertyID() != 6 && result.getPropertyID() != 7 && !idList.contains(result.getPropertyID())) {
                    Integer value = maps.get(result.getPropertyID());
                    if (value == null) {
                        value = 0;
                    }
                    int temp = result.getValue();
                    int total = temp;
                    int count = 1;
                    for (int j = 0; j < type2Results.size(); j++) {
                        TestResult r = type2Results.get(j);
                        if (j != i) {
                            if (result.getPropertyID() == r.getPropertyID()) {
                                total += r.getValue();
                                count += 1;
                            }
                        }
                    }

                    // Floor of the mean, e.g. game values 60 and 71 give 131 / 2 = 65.
                    int avg = (int) Math.floor(total * 1.0f / count);

                    // A missing or zero question value is replaced by the game average. Otherwise
                    // the question value weighs 80% and the game average 20%, e.g. question 80 and
                    // game 65 give floor(13 + 64) = 77.
                    if (value == 0) {
                        value = avg;
                    } else {
                        value = (int) Math.floor(avg * (float) 0.2 + value * (float) 0.8);
                    }

                    idList.add(result.getPropertyID());

                    maps.put(result.getPropertyID(), value);
                }
            }

            int count = 0;

            int total = 0;

            // Every property value is saved as a total-type result and added to the sum for the
            // overall score.
            for (Integer integer : maps.keySet()) {

                AppLog.i("%s", "维度：" + integer + ",加权分数:" + maps.get(integer));
                total += maps.get(integer);

                TestResult result = new TestResult();
                result.setPropertyID(integer);
                result.setSurveyID(surveyId);
                result.setType(Test.TEST_TYPE_TOTAL);
                result.setValue(maps.get(integer));
                TestDao.saveTestResultWithType(result, Test.TEST_TYPE_TOTAL);
                list.add(result);
                count += 1;
            }
            // No properties at all gives null here, unlike the age-group-1 path, which always
            // returns a list.
            if (count == 0) {
                callback.onResult(null);
                return;
            }
            // The overall score is the floor of the mean of the property values, e.g. 77 and 90
            // give 83.
            int score = (int) Math.floor(total * 1.0 / count);

            AppLog.i("%s", "综合分数:" + score);

            // The first completed test supplies the child id and end time. If there is none, no
            // total test is saved, but the results are still returned.
            List<Test> tests = TestDao.findCompletedTests(surveyId);
            if (tests != null && tests.size() != 0) {
                Test test = tests.get(0);

                Test t = new Test();
                t.setChildId(test.getChildId());
                t.setEndTime(test.getEndTime());
                t.setScore(score);
                t.setSurveyID(surveyId);
                t.setType(Test.TEST_TYPE_TOTAL);

                TestDao.saveTestForProfile(profile, t, Test.TEST_TYPE_TOTAL);
            }

            callback.onResult(list);
        }
    }

}
