/*
 * Serves course data for the current child from the local database and answers every callback
 * synchronously, before the method returns. The current profile comes from UserSession, and the
 * shared state is the child's latest Course record. loadCourse creates that record or rolls its
 * weekly windows forward. submitData and submitRecord write progress into it and reply with a
 * fresh re-read. loadEveryDay reads the lesson end time that submitRecord stamps. loadCourseList
 * and loadWeeklyReport look up weekly tests by the course's week number and the child's age group.
 */
package com.tm.me.notice.course;

import com.tm.me.base.ContextProvider;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.dao.Course;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.GameCourse;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.base.CourseEverydayStory;
import com.tm.me.dao.base.CourseEverydayTip;
import com.tm.me.dao.base.CourseGame;
import com.tm.me.dao.base.CourseWeeklyTest;
import com.tm.me.api.DataApi;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.course.WeeklyQuestion;
import com.tm.me.module.growth.ScoreResult;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.request.HEveryDay;
import com.tm.me.request.HEveryDayContent;
import com.tm.me.request.HEveryDayListContentVO;
import com.tm.me.request.HEveryDayTip;
import com.tm.me.request.HEverydayListStroy;
import com.tm.me.request.HEverydayStory;
import com.tm.me.request.HGameDetail;
import com.tm.me.request.HWeeklyReport;
import com.tm.me.utils.TimeUtil;
import com.tm.ml.net.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseRepository extends ContextProvider implements DataApi {
    /**
     * Chooses between tip ids i and i1 by how long ago the last parent lesson ended. If it ended
     * within 24 hours (86,400,000 ms), tip i is used and backLastLesson is true. For example, an
     * end 3 hours ago selects i, while an end 30 hours ago selects i1. Assumes a saved course
     * already exists for the child.
     */
    @Override
    public void loadEveryDay(int i, int i1, String imagePath, RequestCallback<HEveryDay> callback) {
        HEveryDay viewData = new HEveryDay();
        List<HEveryDayTip> hEveryDayTips = new ArrayList<>();
        HEveryDayTip hEveryDayTip = new HEveryDayTip();
        CourseEverydayTip tip;
        Course parentCourse = CourseDao.getLatestCourse(UserSession.getInstance().getCurrentProfile().getChildId());
        if (System.currentTimeMillis() - parentCourse.getLessonLastEndTime() >= 24 * 60 * 60 * 1000) {
            tip = CourseDao.findEverydayTipById(i1);
            viewData.setBackLastLesson(false);
        } else {
            tip = CourseDao.findEverydayTipById(i);
            viewData.setBackLastLesson(true);
        }
        if (tip != null) {
            hEveryDayTip.setId(tip.getId());
            hEveryDayTip.setTitle(tip.getTitle());
            hEveryDayTip.setContent(tip.getContent());
            hEveryDayTip.setSummary(tip.getSummary());
            hEveryDayTip.setSuggestion(tip.getSuggestion());
            hEveryDayTip.setPurpose(tip.getPurpose());
        }
        // The tip object is added even when no tip row was found, so the list always holds exactly
        // one entry, possibly with empty fields.
        hEveryDayTips.add(hEveryDayTip);
        viewData.setmHEveryDayTip(hEveryDayTips);
        List<HEveryDayListContentVO> hEveryDayListContentVOS = new ArrayList<>();
        // Reuses the flag set above so the stories belong to the same tip id that was chosen for
        // the tip.
        List<CourseEverydayStory> stories = CourseDao.findEverydayStoriesByTipId(viewData.isBackLastLesson() ? i : i1);
        for (int j = 0; j < stories.size(); j++) {
            HEveryDayListContentVO vo = new HEveryDayListContentVO();
            HEveryDayContent content = new HEveryDayContent();
            CourseEverydayStory story = stories.get(j);
            content.setId(story.getId());
            content.setTitle(story.getTitle());
            content.setContent(story.getContent());
            content.setIs_open(story.getIsOpen());
            content.setSequence(story.getSequence());
            content.setTip_id(story.getTipId());
            content.setParent_id(story.getParentId());
            content.setIs_story(story.getIsStory());
            vo.setmHEveryDayContent(content);
            // Entries flagged as stories also carry their child stories, looked up by this entry's
            // id as parent; only id and title are copied for each child.
            if (story.getIsStory() > 0) {
                List<HEverydayListStroy> hEverydayListStroyList = new ArrayList<>();
                List<CourseEverydayStory> list = CourseDao.findEverydayStoriesByParentId(story.getId());
                for (CourseEverydayStory everydayStory : list) {
                    HEverydayListStroy hEverydayListStroy = new HEverydayListStroy();
                    hEverydayListStroy.setId(everydayStory.getId());
                    hEverydayListStroy.setTitle(everydayStory.getTitle());
                    hEverydayListStroyList.add(hEverydayListStroy);
                }
                vo.setmHEverydayListStroy(hEverydayListStroyList);
            }
            hEveryDayListContentVOS.add(vo);
        }
        viewData.setmListContentVO(hEveryDayListContentVOS);
        callback.onSuccess(viewData);
    }

    @Override
    public void loadEverydayStory(int i, RequestCallback<List<HEverydayStory>> callback) {
        // Copies id, title and content of each matching story. A null result from the DAO yields
        // an empty list rather than null.
        List<CourseEverydayStory> stories = CourseDao.findEverydayStoriesById(i);
        List<HEverydayStory> hEverydayStories = new ArrayList<>();
        if (stories != null) {
            int length = stories.size();
            for (int j = 0; j < length; j++) {
                CourseEverydayStory story = stories.get(j);
                HEverydayStory hEverydayStory = new HEverydayStory();
                hEverydayStory.setId(story.getId());
                hEverydayStory.setTitle(story.getTitle());
                hEverydayStory.setContent(story.getContent());
                hEverydayStories.add(hEverydayStory);
            }
        }
        callback.onSuccess(hEverydayStories);
    }

    @Override
    public void loadCourseList(ResultCallback<List<WeeklyQuestion>> callback) {
        // Returns only the question texts for the current course week and the child's age group.
        // The callback gets null when there is no course or its test ids are unset, and an empty
        // list when no weekly tests match.
        Profile profile = UserSession.getInstance().getCurrentProfile();
        Course activityCourse = CourseDao.getLatestCourse(profile.getChildId());
        int childYear = TimeUtil.yearsSince(profile.getBirthday());
        int scope = ScoreResult.ageGroup(childYear);
        if (activityCourse == null || activityCourse.getTestIds() == null) {
            callback.onResult(null);
            return;
        }
        List<WeeklyQuestion> questions = new ArrayList<>();
        List<CourseWeeklyTest> weeklyTest = CourseDao.findWeeklyTestsByWeekAndScope(activityCourse.getParentCourseWeekSequence(), scope);
        if (weeklyTest != null) {
            for (int i = 0; i < weeklyTest.size(); i++) {
                CourseWeeklyTest test = weeklyTest.get(i);
                WeeklyQuestion weeklyQuestion = new WeeklyQuestion();
                weeklyQuestion.setContent(test.getQuestion());
                questions.add(weeklyQuestion);
            }
        }
        callback.onResult(questions);
    }

    @Override
    public void submitData(String extParam, int pos, int progress, int type, RequestCallback<Object> callback) {
        Profile profile = UserSession.getInstance().getCurrentProfile();
        Course course = CourseDao.getLatestCourse(profile.getChildId());
        if (type == 2) {
            course.getActivityCourses().get(pos).setPercentage(progress);
            CourseDao.saveCourse(course);
            callback.onSuccess(CourseDao.getLatestCourse(profile.getChildId()));
        } else if (type == 1) {
            course.getGameCourses().get(pos).setPercentage(progress);
            CourseDao.saveCourse(course);
            callback.onSuccess(CourseDao.getLatestCourse(profile.getChildId()));
        }
    }

    @Override
    public void submitRecord(String numbers, int percent, int type, RequestCallback<Object> callback) {
        Course course = CourseDao.getLatestCourse(UserSession.getInstance().getCurrentProfile().getChildId());
        if (type == 3) {
            course.setLessonLastEndTime(System.currentTimeMillis());
            course.setParentProgress(percent);
            CourseDao.saveCourse(course);
            callback.onSuccess(CourseDao.getLatestCourse(UserSession.getInstance().getCurrentProfile().getChildId()));
        }
    }

    @Override
    public void loadWeeklyReport(String result, String extParam, ResultCallback<List<HWeeklyReport>> callback) {
        if (result == null) {
            callback.onResult(null);
            return;
        }
        List<HWeeklyReport> hWeeklyReports = new ArrayList<>();
        Profile profile = UserSession.getInstance().getCurrentProfile();
        int age = TimeUtil.yearsSince(profile.getBirthday());
        int scope = ScoreResult.ageGroup(age);
        Course course = CourseDao.getLatestCourse(profile.getChildId());
        List<CourseWeeklyTest> weeklyTests = CourseDao.findWeeklyTestsByWeekAndScope(course.getParentCourseWeekSequence(), scope);
        int length = weeklyTests.size();
        // Strip the surrounding brackets, then split the per-question answers
        result = result.substring(1, result.length() - 1);
        String[] answers = result.split(",");
        // Number of answers equal to "1" per ability
        Map<Integer, Integer> map = new HashMap<>();
        for (int j = 0; j < length; j++) {
            CourseWeeklyTest test = weeklyTests.get(j);
            Integer count = map.get(test.getAbilityId());
            if (count != null) {
                if ("1".equals(answers[j])) {
                    map.put(test.getAbilityId(), count + 1);
                }
            } else {
                // The first test seen for an ability seeds its count at 1 or 0, so every tested
                // ability appears in the report even when none of its answers was "1". For
                // example, abilities [7, 7, 9] with answers "[1,0,1]" give 7→1 and 9→1.
                if ("1".equals(answers[j]))
                    map.put(test.getAbilityId(), 1);
                else
                    map.put(test.getAbilityId(), 0);
            }
        }
        // The map is a HashMap, so the report's order follows the map's iteration order rather
        // than the order of the tests.
        Set<Integer> set = map.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            HWeeklyReport hWeeklyReport = new HWeeklyReport();
            Integer key = iterator.next();

            hWeeklyReport.setFirstValue(key);
            hWeeklyReport.setSecondValue(map.get(key));

            hWeeklyReports.add(hWeeklyReport);
        }
        callback.onResult(hWeeklyReports);
    }

    @Override
    public void loadCourse(boolean parentCourse, ResultCallback<Course> callback) {
        // Ensures a course exists for the current child and returns it as stored. weeklyTimes is
        // derived only to seed a new course's activity entries.
        Profile profile = UserSession.getInstance().getCurrentProfile();
        GameCourse gameCourse;
        GameCourse gameCourse2;
        Course newCourse;
        List<GameCourse> gameCourses;
        GameCourse gameCourse1;
        List<ActivityCourse> activityCourses;
        ActivityCourse activityCourse1;
        ActivityCourse activityCourse;
        ActivityCourse activityCourse2;
        int weeklyTimes = 0;
        int childYear = TimeUtil.yearsSince(profile.getBirthday());
        int scope = ScoreResult.ageGroup(childYear);
        String surveyId = TaskController.getInstance().getSurveyId();
        Test test = TestDao.findTest(surveyId, Test.TEST_TYPE_TOTAL);
        // weeklyTimes comes from the total test score and the age group. For age group 1, score 1
        // gives 5 and score 2 gives 1. For other groups, scores 1, 2, 3 and 4 give 5, 3, 2 and 1.
        // Any other score, or no test at all, leaves 0. Scores are compared as exact doubles.
        if (test != null) {
            if (scope == 1) {
                if (test.getScore() == 1.0d) {
                    weeklyTimes = 5;
                } else if (test.getScore() == 2.0d) {
                    weeklyTimes = 1;
                }
            } else {
                if (test.getScore() == 1.0d) {
                    weeklyTimes = 5;
                } else if (test.getScore() == 2.0d) {
                    weeklyTimes = 3;
                } else if (test.getScore() == 3.0d) {
                    weeklyTimes = 2;
                } else if (test.getScore() == 4.0d) {
                    weeklyTimes = 1;
                }
            }
        }
        if (profile != null) {
            Course first = CourseDao.getLatestCourse(profile.getChildId());
            if (first != null) {
                // When at least 7 days (604,800,000 ms) have passed, the activity window moves
                // forward by exactly one week rather than to now. A start 16 days ago therefore
                // becomes 9 days ago, and only a later call brings it to 2 days ago.
                if (System.currentTimeMillis() - first.getActivityCourseStartTime() >= 7 * 24 * 60 * 60 * 1000) {
                    first.setActivityCourseStartTime(first.getActivityCourseStartTime() + 7 * 24 * 60 * 60 * 1000);
                    // Activity percentages are reset to 0 only when the week's activity progress
                    // reached 100; otherwise they carry into the next window.
                    if (first.getActivityProgress() == 100) {
                        List<ActivityCourse> activityCourseList = first.getActivityCourses();
                        int k = activityCourseList.size();
                        for (int l = 0; l < k; l++) {
                            ActivityCourse item = activityCourseList.get(l);
                            item.setPercentage(0);
                        }
                    }
                    CourseDao.saveCourse(first);
                }
                // The parent-course window rolls forward the same way. Only a week shown as 100
                // percent complete moves on to the next week number; otherwise the same week
                // repeats with a later start.
                if (System.currentTimeMillis() - first.getParentCourseStartTime() >= 7 * 24 * 60 * 60 * 1000) {
                    first.setParentCourseStartTime(first.getParentCourseStartTime() + 7 * 24 * 60 * 60 * 1000);
                    if (first.getParentDisplayProgress() == 100) {
                        // The week number is raised before the two lookups below so that the
                        // lesson and test ids are fetched for the new week, with progress reset to
                        // 0.
                        first.setParentCourseWeekSequence(first.getParentCourseWeekSequence() + 1);
                        first.setParentProgress(0);
                        first.setParentLessonIds(CourseDao.findTipIdsByWeekAndAgeScope(first.getParentCourseWeekSequence(), scope));
                        first.setTestIdArray(CourseDao.findWeeklyTestIdsByWeekAndScope(first.getParentCourseWeekSequence(), scope));
                    }
                    CourseDao.saveCourse(first);
                }
                // Replies with a fresh read, so the caller sees the stored state after any
                // rollover saves.
                callback.onResult(CourseDao.getLatestCourse(profile.getChildId()));
            } else {
                // First visit: both weekly windows start now at week 1. The course holds three
                // fixed game entries (ids 1 to 3, percentage 1) and three fixed activity entries
                // (ids 4 to 6, percentage 0), and each activity gets the weeklyTimes derived from
                // the test score.
                newCourse = new Course();
                newCourse.setActivityCourseStartTime(System.currentTimeMillis());
                newCourse.setParentCourseStartTime(System.currentTimeMillis());
                newCourse.setParentCourseWeekSequence(1);
                newCourse.setChildId(profile.getChildId());
                gameCourses = new ArrayList<>();
                gameCourse1 = new GameCourse();
                gameCourse1.setGameId(1);
                gameCourse1.setName("小猪吃饭团");
                gameCourse1.setProperties("注意力稳定性，抗干扰性");
                gameCourse1.setIconURL("");
                gameCourse1.setSummary("通过一系列简单游戏的完成，测查孩子注意力的稳定性和抗干扰性。");
                gameCourse1.setTime(10);
                gameCourse1.setWeeklyTimes(1);
                gameCourse1.setPercentage(1);
                gameCourses.add(gameCourse1);
                gameCourse = new GameCourse();
                gameCourse.setGameId(2);
                gameCourse.setName("热带雨林");
                gameCourse.setProperties("注意力广度，抗干扰性");
                gameCourse.setIconURL("");
                gameCourse.setSummary("通过测试了解孩子注意广度的发展水平及抗干扰能力，并根据测试结果提供针对性的不同级别的训练方案。");
                gameCourse.setTime(10);
                gameCourse.setWeeklyTimes(1);
                gameCourse.setPercentage(1);
                gameCourses.add(gameCourse);
                gameCourse2 = new GameCourse();
                gameCourse2.setGameId(3);
                gameCourse2.setName("小当家");
                gameCourse2.setProperties("注意力选择性，分配，转移测试");
                gameCourse2.setIconURL("");
                gameCourse2.setSummary("孩子通过炒菜游戏来测试，分为选菜（选择）、炒菜（转移）、防止小老鼠偷菜（分配）三个部分。");
                gameCourse2.setTime(10);
                gameCourse2.setWeeklyTimes(1);
                gameCourse2.setPercentage(1);
                gameCourses.add(gameCourse2);
                newCourse.setGameCourses(gameCourses);
                activityCourses = new ArrayList<>();
                activityCourse1 = new ActivityCourse();
                activityCourse1.setName("“抓尾巴”游戏");
                activityCourse1.setProperties("注意分配");
                activityCourse1.setPreparation("一条一米多长、粗细适当的绳子。");
                activityCourse1.setGameId(4);
                activityCourse1.setIcon("");
                activityCourse1.setSummary("可发展孩子的注意分配能力。");
                activityCourse1.setWeeklyTimes(weeklyTimes);
                activityCourse1.setPercentage(0);
                activityCourse1.setTime(10);
                activityCourse1.setContent("家长拉着绳子一端在前面跑，孩子在后面追，想办法抓住绳子的另一端。家长跑的速度不要过快做不规则的曲线运动，使孩子需要更加专注和灵活才能成功抓到绳子。");
                activityCourses.add(activityCourse1);
                activityCourse = new ActivityCourse();
                activityCourse.setName("“踩线走”游戏");
                activityCourse.setProperties("注意力的稳定性");
                activityCourse.setPreparation("在废旧的报纸上画好略宽于孩子脚掌宽度的两道平行线，有条件的可以选择在空地上进行。");
                activityCourse.setGameId(5);
                activityCourse.setIcon("");
                activityCourse.setSummary("可以有效地发展腿部力量和平衡能力，同时培养孩子的耐心和注意力的稳定性。");
                activityCourse.setWeeklyTimes(weeklyTimes);
                activityCourse.setPercentage(0);
                activityCourse.setTime(10);
                activityCourse.setContent("要求孩子在画好的两道平行线间行走。开始可让孩子向前直走，熟悉后，也可画成曲线，让孩子沿着曲线向前或向后走。");
                activityCourses.add(activityCourse);
                activityCourse2 = new ActivityCourse();
                activityCourse2.setName("拼图游戏");
                activityCourse2.setProperties("维持注意");
                activityCourse2.setPreparation("拼图玩具（可从4片的拼图开始玩起，慢慢增加难度）。");
                activityCourse2.setGameId(6);
                activityCourse2.setIcon("");
                activityCourse2.setSummary("拼图游戏需要高度集中注意力，可以让孩子在相当长的一段时间里持续研究、拼搭，维持注意。");
                activityCourse2.setWeeklyTimes(weeklyTimes);
                activityCourse2.setPercentage(0);
                activityCourse2.setTime(10);
                activityCourse2.setContent("让儿童玩拼图，从最初的两三块起，逐渐增加拼图的块数。对于年龄较小的孩子来说，选择的拼图最好是比较大块的，图片要选儿童熟悉的、喜欢的形象，比如小动物、卡通形象等，让他完成后有惊喜、亲切的情感收获。如果儿童入门困难，可以让他对照着完整图形进行拼搭，家长要帮助孩子，指点他注意图块拼接处的特点。");
                activityCourses.add(activityCourse2);
                newCourse.setActivityCourses(activityCourses);
                // Lesson and test ids are seeded for week 1 and the child's age group, matching
                // the week number set above.
                newCourse.setParentLessonIds(CourseDao.findTipIdsByWeekAndAgeScope(1, scope));
                newCourse.setTestIdArray(CourseDao.findWeeklyTestIdsByWeekAndScope(1, scope));
                CourseDao.saveCourse(newCourse);
                callback.onResult(CourseDao.getLatestCourse(profile.getChildId()));
            }
        }
    }

    @Override
    public void loadGameDetail(int id, RequestCallback<List<HGameDetail>> callback) {
        List<HGameDetail> details = new ArrayList<>();
        HGameDetail detail = new HGameDetail();
        List<CourseGame> games = CourseDao.findCourseGamesById(id);
        if (games != null) {
            int length = games.size();
            for (int i = 0; i < length; i++) {
                CourseGame game = games.get(i);
                detail.setId(game.getId());
                detail.setName(game.getName());
                detail.setIcon(game.getIcon());
                detail.setPic(game.getPic());
                detail.setSummary(game.getSummary());
                detail.setSuggestion(game.getSuggestion());
                detail.setContent(game.getContent());
                detail.setKind(game.getKind());
                detail.setIs_elective(game.getIsElective());
                detail.setGrade(game.getGrade());
                detail.setPreparation(game.getPreparation());
            }
        }
        details.add(detail);
        callback.onSuccess(details);
    }
}
