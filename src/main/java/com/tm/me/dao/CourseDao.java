/*
 * Stores and loads a child's current course together with its game and activity course rows
 * through LitePal, and reads the static course content tables: daily tips, stories, weekly tests
 * and games. saveCourse replaces whatever course the child had. It loads the latest course,
 * deletes it and its child rows, assigns the next id, then saves fresh copies of the course and of
 * each child row made by copyFields. getLatestCourse rebuilds the links from each child row back
 * to its course. It also recomputes game and activity progress from the child rows whenever their
 * weekly times sum above zero.
 */
package com.tm.me.dao;

import com.tm.me.dao.base.CourseEverydayStory;
import com.tm.me.dao.base.CourseEverydayTip;
import com.tm.me.dao.base.CourseGame;
import com.tm.me.dao.base.CourseWeeklyTest;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseDao {
    public static List<Course> findAllCourses() {
        return DataSupport.findAll(Course.class);
    }

    /**
     * Picks the child's course with the highest id, then attaches its GameCourse and
     * ActivityCourse rows, matched on courseId. Each row's back-reference is set to the course
     * before the lists are handed to it. Returns null when the child has no course.
     */
    public static Course getLatestCourse(long childId) {
        int gameTotalTimes, sumGamePercentage, activityTotalTimes, sumActivityPercentage;

        Course currentCourse = null;
        List<Course> courses = DataSupport.where(" childId = ?", String.valueOf(childId))
                .order("id desc").limit(1).find(Course.class);
        if (courses != null && courses.size() > 0) {
            currentCourse = courses.get(0);
            List<GameCourse> gameCourses = DataSupport
                    .where(" courseId = ?", String.valueOf(currentCourse.getId()))
                    .find(GameCourse.class);
            // Progress is a summed ratio, truncated to int and capped at 100. With percentages 1
            // and 2 over weekly times 4 and 2, 3 * 100 / 6 gives 50. With percentages 30 and 50
            // over times 2 and 2, 8000 / 4 gives 2000, which is capped to 100.
            if (gameCourses != null) {
                gameTotalTimes = 0;
                sumGamePercentage = 0;
                for (int i = 0; i < gameCourses.size(); ++i) {
                    gameCourses.get(i).setCourse(currentCourse);
                    GameCourse gameCourse = gameCourses.get(i);
                    sumGamePercentage += gameCourse.getPercentage();
                    gameTotalTimes += gameCourse.getWeeklyTimes();
                }
                // A zero total would divide by zero, so in that case the progress value loaded
                // from the database is left unchanged.
                if (gameTotalTimes > 0) {
                    currentCourse.setGameProgress(Math.min(100,
                            (int) ((float) sumGamePercentage * 100 / (float) gameTotalTimes)));
                }
            }

            List<ActivityCourse> activityCourses = DataSupport
                    .where(" courseId = ?", String.valueOf(currentCourse.getId()))
                    .find(ActivityCourse.class);
            if (activityCourses != null) {
                activityTotalTimes = 0;
                sumActivityPercentage = 0;
                for (int i = 0; i < activityCourses.size(); ++i) {
                    activityCourses.get(i).setCourse(currentCourse);
                    ActivityCourse course = activityCourses.get(i);
                    sumActivityPercentage += course.getPercentage();
                    activityTotalTimes += course.getWeeklyTimes();
                }
                // Same capped ratio and zero guard as the game progress above.
                if (activityTotalTimes > 0) {
                    currentCourse.setActivityProgress(Math.min(100,
                            (int) ((float) sumActivityPercentage * 100 / (float) activityTotalTimes)));
                }
            }

            currentCourse.setGameCourses(gameCourses);
            currentCourse.setActivityCourses(activityCourses);
        }

        return currentCourse;
    }

    /**
     * Replaces the child's course, so only the new one remains stored for originCourse's childId.
     */
    public static void saveCourse(Course originCourse) {
        if (originCourse == null) {
            return;
        }

        Course existingCurrentCourse = getLatestCourse(originCourse.getChildId());
        // deleteCourseData removes the game and activity rows of the latest course and every
        // Course row of the child, not just the latest one.
        deleteCourseData(existingCurrentCourse);

        // The new id is one more than the id of the last Course row, or 1 on an empty table. It is
        // set on originCourse before the copy below.
        Course lastCourse = DataSupport.findLast(Course.class);
        originCourse.setId(lastCourse == null ? 1 : lastCourse.getId() + 1);

        // A fresh instance is saved instead of originCourse itself, with its fields filled by
        // copyFields from originCourse.
        Course currentCourse = new Course();
        copyFields(currentCourse, originCourse);
        currentCourse.save();

        // The child lists are read back from the copy, as passed through its setters. Each item is
        // given the new course id and back-reference, then copied into a fresh GameCourse that is
        // saved on its own.
        List<GameCourse> gameCourses = currentCourse.getGameCourses();
        if (gameCourses != null) {
            for (int i = 0; i < gameCourses.size(); ++i) {
                gameCourses.get(i).setCourseId(currentCourse.getId());
                gameCourses.get(i).setCourse(currentCourse);
                GameCourse gameCourse = new GameCourse();
                copyFields(gameCourse, gameCourses.get(i));
                gameCourse.save();
            }
        }

        // Activity rows are stored the same way as the game rows above.
        List<ActivityCourse> activityCourses = currentCourse.getActivityCourses();
        if (activityCourses != null) {
            for (int i = 0; i < activityCourses.size(); ++i) {
                activityCourses.get(i).setCourseId(currentCourse.getId());
                activityCourses.get(i).setCourse(currentCourse);
                ActivityCourse activityCourse = new ActivityCourse();
                copyFields(activityCourse, activityCourses.get(i));
                activityCourse.save();
            }
        }
    }

    /**
     * Copies each declared field of "from" into "to" through the setter of the same name.
     */
    private static void copyFields(Object to, Object from) {
        // Null on either side makes this a no-op.
        if (to == null || from == null) {
            return;
        }

        Class<?> clazz = to.getClass();
        Method[] methods = clazz.getMethods();
        Field field;
        // Each public setter of the target, inherited ones included, is matched to a source field
        // named by dropping "set" and lowering the next letter. For example, setGameProgress reads
        // the field gameProgress.
        for (int i = 0; i < methods.length; ++i) {
            Method method = methods[i];
            if (!method.getName().startsWith("set")) {
                continue;
            }

            field = null;
            try {
                // getDeclaredField only sees fields declared directly on the source's own class.
                // Inherited fields, and setters without a matching field, are skipped silently.
                field = from.getClass().getDeclaredField(
                        method.getName().substring(3, 4).toLowerCase() + method.getName().substring(4));
            } catch (NoSuchFieldException e) {
            }
            if (field != null) {
                // A reflection failure for one field is printed and the loop goes on, leaving that
                // property of the target unset.
                try {
                    field.setAccessible(true);
                    method.invoke(to, field.get(from));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static List<GameCourse> findAllGameCourses() {
        return DataSupport.findAll(GameCourse.class);
    }

    public static List<ActivityCourse> findAllActivityCourses() {
        return DataSupport.findAll(ActivityCourse.class);
    }

    /**
     * Returns tip ids for one week and age scope, ordered by their numbers column. The result is
     * an empty list when nothing matches, and null only if the query itself yields null.
     */
    public static List<Integer> findTipIdsByWeekAndAgeScope(int week_sequence, int age_scope) {
        List<CourseEverydayTip> tips = DataSupport
                .where(" week_sequence = ? and  age_scope = ? ", String.valueOf(week_sequence),
                        String.valueOf(age_scope))
                .order("numbers asc").find(CourseEverydayTip.class);
        List<Integer> tipIds = null;
        if (tips != null) {
            tipIds = new ArrayList<Integer>();
            for (int i = 0; i < tips.size(); ++i) {
                tipIds.add(tips.get(i).getId());
            }
        }

        return tipIds;
    }

    /**
     * Returns the first tip with this id, or null when none exists.
     */
    public static CourseEverydayTip findEverydayTipById(int id) {
        List<CourseEverydayTip> tips = DataSupport.where("id=?", String.valueOf(id))
                .find(CourseEverydayTip.class);
        if (tips == null || tips.size() == 0) {
            return null;
        }

        return tips.get(0);
    }

    /**
     * Returns the top-level stories of a tip (parentId 0) in sequence order.
     * findEverydayStoriesByParentId fetches the children of one story the same way.
     */
    public static List<CourseEverydayStory> findEverydayStoriesByTipId(int tipId) {
        List<CourseEverydayStory> stories = DataSupport
                .where("tipId=? and  parentId=0 ", String.valueOf(tipId)).order("sequence asc")
                .find(CourseEverydayStory.class);
        return stories;
    }

    public static List<CourseEverydayStory> findEverydayStoriesById(int id) {
        List<CourseEverydayStory> stories = DataSupport
                .where("id=?", String.valueOf(id))
                .order("sequence asc")
                .find(CourseEverydayStory.class);
        return stories;
    }

    public static List<CourseEverydayStory> findEverydayStoriesByParentId(int parentId) {
        List<CourseEverydayStory> stories = DataSupport
                .where("parentId=?", String.valueOf(parentId)).order("sequence asc")
                .find(CourseEverydayStory.class);
        return stories;
    }

    /**
     * Collects the ids of findWeeklyTestsByWeekAndScope's results, keeping its ascending id order.
     */
    public static List<Integer> findWeeklyTestIdsByWeekAndScope(int week_sequence, int scopes_id) {
        List<CourseWeeklyTest> tests = findWeeklyTestsByWeekAndScope(week_sequence, scopes_id);
        List<Integer> testIds = null;
        if (tests != null) {
            testIds = new ArrayList<Integer>();
            for (int i = 0; i < tests.size(); ++i) {
                testIds.add(tests.get(i).getId());
            }
        }

        return testIds;
    }

    public static List<CourseWeeklyTest> findWeeklyTestsByWeekAndScope(int week_sequence,
            int scopes_id) {
        List<CourseWeeklyTest> tests = DataSupport
                .where(" weekSequence = ? and  scopesId = ? ", String.valueOf(week_sequence),
                        String.valueOf(scopes_id))
                .order("id asc").find(CourseWeeklyTest.class);
        return tests;
    }

    public static List<CourseGame> findCourseGamesById(int id) {
        List<CourseGame> courseGames = DataSupport.where("id=?", String.valueOf(id))
                .find(CourseGame.class);
        return courseGames;
    }

    /**
     * Removes the course's game and activity rows by its id, then every Course row of the same
     * child. A null course does nothing.
     */
    public static void deleteCourseData(Course course) {
        if (course == null) {
            return;
        }

        DataSupport.deleteAll(GameCourse.class, " courseId = ? ", String.valueOf(course.getId()));
        DataSupport.deleteAll(ActivityCourse.class, " courseId = ? ",
                String.valueOf(course.getId()));

        DataSupport.deleteAll(Course.class, " childId = ? ", String.valueOf(course.getChildId()));
    }

}
