/*
 * Stores and queries Test and TestResult rows, keyed mostly by survey id and a numeric type, with
 * type 3 handled apart. Completed-test lists leave type 3 out, while separate calls fetch a
 * child's recent type-3 tests and delete a survey's type-3 rows. Save helpers stamp the type or
 * child id before saving. Most list finders turn empty results into null, so callers must check.
 */
package com.tm.me.dao;

import java.util.List;

import org.litepal.crud.DataSupport;

public class TestDao {

    /**
     * A null or empty list is ignored; otherwise LitePal saves all items in one call.
     */
    public static void saveTests(List<Test> tests) {
        if (tests == null || tests.size() == 0) {
            return;
        }

        DataSupport.saveAll(tests);
    }

    public static void saveTest(Test test) {
        test.save();
    }

    /**
     * Copies the profile's child id and the given type onto the test before saving, overwriting
     * any values it already had.
     */
    public static void saveTestForProfile(Profile profile, Test test, int type) {
        test.setChildId(profile.getChildId());
        test.setType(type);

        test.save();
    }

    /**
     * Returns the query result as is, so an empty match is not turned into null.
     */
    public static List<TestResult> findTestResultsBySurveyAndType(String surveyId, int type) {
        return DataSupport.where("surveyID = ? and type = ?", surveyId, String.valueOf(type))
                .find(TestResult.class);
    }

    /**
     * Counts by loading the matching rows and taking the list size. Returns 0 when the query
     * yields null.
     */
    public static int countTests(int testType, String surveyId) {
        List<Test> tests = DataSupport.where("type =? and surveyId = ?", String.valueOf(testType),
                surveyId)
                .find(Test.class);
        if (tests != null) {
            return tests.size();
        }

        return 0;
    }

    public static void saveTestResults(List<TestResult> testResults) {
        if (testResults == null || testResults.size() == 0) {
            return;
        }

        DataSupport.saveAll(testResults);
    }

    /**
     * Returns the first result for this survey, type and property, or null.
     */
    public static TestResult findTestResult(String surveyId, int type, int propertyId) {
        List<TestResult> results = DataSupport
                .where("surveyID = ? and type = ? and propertyID = ?", surveyId,
                        String.valueOf(type), String.valueOf(propertyId))
                .find(TestResult.class);
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Overwrites the result's type before saving it.
     */
    public static void saveTestResultWithType(TestResult testResult, int type) {
        testResult.setType(type);
        testResult.save();
    }

    /**
     * The type is bound as text by concatenation. Returns the first match or null.
     */
    public static Test findTest(String surveyId, int type) {
        List<Test> test = DataSupport.where("surveyID = ? and type = ?", surveyId, type + "")
                .find(Test.class);
        if (test != null && test.size() > 0) {
            return test.get(0);
        }
        return null;
    }

    /**
     * Matches only rows whose complete flag is 0, returning the first such test or null.
     */
    public static Test findIncompleteTest(String surveyId, int type) {
        List<Test> test = DataSupport
                .where("surveyID = ? and type = ? and complete = ?", surveyId, type + "", "0")
                .find(Test.class);
        if (test != null && test.size() > 0) {
            return test.get(0);
        }
        return null;
    }

    /**
     * Returns completed tests of any type except 3, newest endTime first, or null when there are
     * none.
     */
    public static List<Test> findCompletedTests(String surveyId) {
        List<Test> test = DataSupport
                .where("surveyID = ? and type <> ? and complete=1", String.valueOf(surveyId),
                        "3").order("endTime desc").find(Test.class);
        if (test == null || test.size() <= 0) {
            return null;
        }
        return test;
    }

    /**
     * 查询最近的tests
     * 
     * @return null if no data
     */
    public static List<Test> findRecentTypeThreeTests(long childId, int maxCount) {
        // At most maxCount latest type-3 tests are returned.
        List<Test> tests = DataSupport.where("childId = ? and type = ?", String.valueOf(childId),
                "3").order("endTime desc").limit(maxCount).find(Test.class);
        if (tests == null || tests.size() <= 0) {
            return null;
        }

        return tests;
    }

    /**
     * 查询Test
     * 
     * @return null if no data
     */
    public static List<Test> findRecentTests(long childId, int maxCount) {
        // Returns at most maxCount tests of the child of any type, newest endTime first.
        List<Test> tests = DataSupport.where("childId = ?", String.valueOf(childId))
                .order("endTime desc").limit(maxCount).find(Test.class);
        if (tests == null || tests.size() <= 0) {
            return null;
        }

        return tests;
    }

    /**
     * 查询需要执行同步操作的test
     * 
     * @return null if there's no any tests
     */
    public static List<Test> findUnsyncedTetsts() {
        // Returns type 2 tests whose syncFlag is not 1, newest first. Under SQL's <> a NULL
        // syncFlag does not match, so such rows are not returned.
        List<Test> tests = DataSupport.where("syncFlag<>1 and type = ?", "2").order("endTime desc")
                .find(Test.class);
        if (tests == null || tests.size() <= 0) {
            return null;
        }

        return tests;
    }

    /**
     * 查询用户测试的结果
     */
    public static List<TestResult> findKeyTestResults(String surveyID) {
        // Returns only type 1 results for property ids 6 and 7 of the survey. The list is returned
        // unchanged, so it may be empty.
        List<TestResult> results = null;
        results = DataSupport.where(
                "surveyID = ? and ( propertyID=6 or propertyID=7 ) and type=1 ", surveyID).find(
                TestResult.class);
        return results;
    }

    /**
     * find all tests
     * 
     * @return List<Test>
     */
    public static List<Test> findAllTests() {
        return DataSupport.findAll(Test.class);
    }

    /**
     * Find all test results
     */
    public static List<TestResult> findAllTestResults() {
        return DataSupport.findAll(TestResult.class);
    }

    /**
     * Returns true when at least one of the survey's type-3 Test rows was removed.
     * deleteTypeThreeTestResults does the same for TestResult rows, and the two are independent
     * calls.
     */
    public static boolean deleteTypeThreeTests(String surveyId) {
        int affectedTestRecords = DataSupport.deleteAll(Test.class, " surveyID = ? and type = ? ",
                surveyId, String.valueOf(3));
        return affectedTestRecords > 0;
    }

    public static boolean deleteTypeThreeTestResults(String surveyId) {
        int affectedTestResultRecords = DataSupport.deleteAll(TestResult.class,
                " surveyID = ? and type = ? ", surveyId, String.valueOf(3));
        return affectedTestResultRecords > 0;

    }

    /**
     * Returns all tests of this survey and type, newest endTime first, or null when none.
     */
    public static List<Test> findTestsBySurveyAndType(String surveyId, int type)
    {
        List<Test> tests = DataSupport.where("surveyID = ? and type = ?", surveyId, String.valueOf(type))
                .order("endTime desc").find(Test.class);

        if (tests == null || tests.size()<=0)
        {
            return null;
        }

        return tests;
    }
}
