/*
 * Exercises the app's DAOs (TestDao, UsersDao and EventInfoDao) against a LitePal database that is
 * initialized with the Robolectric application before every test. Each test saves rows through a
 * DAO, then reads them back with that DAO's queries and checks counts, order and values. The
 * helpers test() and param() build the entities the tests save.
 */
package com.tm.me.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's DAOs over the LitePal stand-in (stubs/org/litepal). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LitePalDaoTest {

    @Before
    public void initLitePal() {
        // LitePal needs a Context before any save or query, and Robolectric gives each test a
        // fresh application, so initialization repeats before every test.
        LitePalApplication.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a Test for survey "S1" and child 7; only type, end time and completion vary, so every
     * row matches queries by that survey and child.
     */
    private static Test test(int type, long endTime, boolean complete) {
        Test t = new Test();
        t.setSurveyID("S1");
        t.setChildId(7);
        t.setType(type);
        t.setEndTime(endTime);
        t.setComplete(complete);
        return t;
    }

    @org.junit.Test
    public void testsAreSavedFoundOrderedCountedAndDeleted() {
        TestDao.saveTests(Arrays.asList(test(3, 100, false), test(3, 300, true), test(2, 200, true)));

        // Of the three saved tests, findRecentTests(7, 2) must give the two latest end times, 300
        // then 200, so it sorts by end time descending and caps the count.
        List<Test> recent = TestDao.findRecentTests(7, 2);
        assertEquals(2, recent.size());
        assertEquals(300, recent.get(0).getEndTime());
        assertEquals(200, recent.get(1).getEndTime());
        // Only the type-3 test with end time 100 is incomplete, so it is the one found.
        assertEquals(100, TestDao.findIncompleteTest("S1", 3).getEndTime());
        assertEquals(2, TestDao.countTests(3, "S1"));

        assertTrue(TestDao.deleteTypeThreeTests("S1"));
        assertEquals(0, TestDao.countTests(3, "S1"));
        // A second delete finds no type-3 rows and returns false; the type-2 test remains, which
        // gives the count of 1.
        assertFalse(TestDao.deleteTypeThreeTests("S1"));
        assertEquals(1, TestDao.findAllTests().size());
    }

    @org.junit.Test
    public void foundUserIsUpdatedOnSaveNotDuplicated() {
        assertNull(UsersDao.findLatest());
        Users first = new Users();
        first.setUserId(5);
        UsersDao.saveIfAbsent(first);
        Users second = new Users();
        second.setUserId(9);
        UsersDao.saveIfAbsent(second);
        // Saving the user with id 9 twice still leaves two users in total, as the count below
        // shows.
        UsersDao.saveIfAbsent(second);

        Users found = UsersDao.findByUserId(5);
        found.setLevel(3);
        // Saving a row that was found updates it rather than inserting it, so the count stays 2
        // and level 3 is read back.
        assertTrue(found.save());

        assertEquals(2, UsersDao.findAll().size());
        assertEquals(3, UsersDao.findByUserId(5).getLevel());
        assertEquals(9, UsersDao.findLatest().getUserId());
    }

    private static EventInfoParam param(String key, String value) {
        EventInfoParam p = new EventInfoParam();
        p.setKey(key);
        p.setValue(value);
        return p;
    }

    @org.junit.Test
    public void gameTimeSumsOnlyGameEventsThroughTheirLinkedParams() {
        // before and after bracket the event timestamps with a one-millisecond margin on each
        // side.
        long before = System.currentTimeMillis() - 1;
        EventInfoDao.onEvent("RT_IN_PLAN_GAME", Arrays.asList(param("GAME_TIME", "30"), param("LEVEL", "4")));
        EventInfoDao.onEvent("RT_IN_COURSE_GAME", Arrays.asList(param("GAME_TIME", "12")));
        EventInfoDao.onEvent("RT_IN_HELP", Arrays.asList(param("GAME_TIME", "99")));
        long after = System.currentTimeMillis() + 1;

        // Only the two game events count, 30 + 12 = 42; the help event's 99 is left out although
        // it carries a GAME_TIME param.
        assertEquals(42, EventInfoDao.sumGameTimeBetween(before, after));
        List<EventInfo> unsynced = EventInfoDao.findUnsynced();
        assertEquals(3, unsynced.size());
        // The first unsynced event comes back with both its params, GAME_TIME and LEVEL, so params
        // are linked back to their own event.
        assertEquals(2, unsynced.get(0).getEventInfoParams().size());
    }
}
