/*
 * Assembles the data for the growth report screens of the current child profile. Each load method
 * derives the child's age in years and its age group, reads the survey id from the task
 * controller, and passes a freshly created list to a repository call. The callback class it
 * supplies fills that list and then calls the caller's callback. When there is no survey id the
 * repository is not called and the caller's callback never fires.
 */
package com.tm.me.module.growth;

import android.content.Context;

import com.tm.me.api.EvaluationApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.dao.Profile;
import com.tm.me.dao.PropertyDao;
import com.tm.me.data.TestResultRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowthReportLoader extends BaseModel {
   private Context context;

   public GrowthReportLoader(Context context) {
      this.context = context;
   }

   /**
    * Picks the page's summary and advice by index. Index 1 for age group 1, and any index other
    * than 1 or 2, use the task controller's texts. Index 1 for other age groups invites a child
    * self-test naming the child, and index 2 points to courses.
    */
   public void loadReportPage(int index, ResultCallback<GrowthRecord> callback) {
      GrowthRecord page = new GrowthRecord();
      ArrayList resultItems = new ArrayList();
      // The list is attached before it is filled, so items that ReportResultsCallback adds later
      // appear in the page it delivers.
      page.setProperties(resultItems);
      Profile currentProfile = UserSession.getInstance().getCurrentProfile();
      int childAge = TimeUtil.yearsSince(currentProfile.getBirthday());
      int ageGroup = ScoreResult.ageGroup(childAge);
      String surveyId = TaskController.getInstance().getSurveyId();

      try {
         if(PropertyDao.isPropertySyncNeeded()) {
            EvaluationApiProvider.getInstance().loadPropertyTables(childAge, null);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(index == 1) {
         if(ageGroup == 1) {
            page.setSummary(TaskController.getInstance().getButtonText());
            page.setAdvice(TaskController.getInstance().getTipText());
            page.setExpanded(false);
         } else {
            page.setSummary("孩子自测");
            page.setAdvice("大家很期待进一步了解" + currentProfile.getName() + "，让孩子一起来玩个小游戏吧。");
            page.setExpanded(false);
         }
      } else if(index == 2) {
         page.setSummary("开始课程");
         page.setAdvice("针对您宝贝的情况，我们为您量身定制了一些课程，快来看看吧");
         page.setExpanded(false);
      } else {
         page.setSummary(TaskController.getInstance().getButtonText());
         page.setAdvice(TaskController.getInstance().getTipText());
         page.setExpanded(false);
      }

      if(surveyId != null) {
         TestResultRepository.getInstance().calculateResults(surveyId, new ReportResultsCallback(this, ageGroup, childAge, resultItems, currentProfile, callback, page, surveyId, index));
      }

   }

   /**
    * Uses averaged rather than calculated results and delivers the item list itself instead of a
    * page.
    */
   public void loadTestResults(ResultCallback<List<ResultItem>> callback) {
      ArrayList resultItems = new ArrayList();
      Profile currentProfile = UserSession.getInstance().getCurrentProfile();
      int childAge = TimeUtil.yearsSince(currentProfile.getBirthday());
      int ageGroup = ScoreResult.ageGroup(childAge);
      String surveyId = TaskController.getInstance().getSurveyId();
      if(surveyId != null) {
         TestResultRepository.getInstance().averageResults(surveyId, new TestResultsCallback(this, ageGroup, childAge, resultItems, callback));
      }

   }

   public void loadReportSummary(ResultCallback<TestReportData> callback) {
      TestReportData report = new TestReportData();
      ArrayList resultItems = new ArrayList();
      // report.items and the list passed to the callback are the same object.
      report.items = resultItems;
      final Profile currentProfile = UserSession.getInstance().getCurrentProfile();
      int childAge = TimeUtil.yearsSince(currentProfile.getBirthday());
      int ageGroup = ScoreResult.ageGroup(childAge);
      String surveyId = TaskController.getInstance().getSurveyId();
      if(surveyId != null) {
         TestResultRepository.getInstance().calculateResults(surveyId, new TestResultsAndScoreCallback(this, ageGroup, childAge, resultItems, currentProfile, callback, report));
      }

   }
}
