/*
 * Second stage of loadReportSummary: each calculated test result becomes a ResultItem added to the
 * report's item list. The child's tests are then requested so that ScoreCallback can set the
 * overall score and summary, and the report goes to the caller.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Profile;
import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.data.TestResultRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.AttentionDimension;

import java.util.List;

class TestResultsAndScoreCallback implements ResultCallback<List<TestResult>> {
   final GrowthReportLoader owner;
   private final int ageGroup;
   private final int childAge;
   private final List results;
   private final Profile profile;
   private final ResultCallback callback;
   private final TestReportData report;

   TestResultsAndScoreCallback(GrowthReportLoader owner, int ageGroup, int childAge, List results, Profile profile, ResultCallback callback, TestReportData report) {
      this.owner = owner;
      this.ageGroup = ageGroup;
      this.childAge = childAge;
      this.results = results;
      this.profile = profile;
      this.callback = callback;
      this.report = report;
   }

   @Override
   public void onResult(List<TestResult> list) {
      // A null list adds no items, but the report is still delivered.
      if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            ResultItem item = new ResultItem();
            TestResult result = list.get(i);
            item.colorLevel = result.getPropertyID();
            item.score = result.getValue();
            // Age group 1 has a fixed rank of 2. Values of 2 or more get icon 2, the rest get icon 4.
            if(ageGroup == 1) {
               item.rank = 2;
               item.iconType = result.getValue() >= 2?2:4;
            } else {
               // Other age groups take the rank stored for this age group and property id, and
               // derive the icon from the value.
               item.rank = ScoreRepository.getInstance().getScore(ageGroup, result.getPropertyID());
               item.iconType = ScoreResult.levelFromScore((float)result.getValue());
            }

            // No matching property leaves subtitle and hint unset.
            Property property = PropertyDao.findProperty(childAge, String.valueOf(result.getValue()), result.getPropertyID());
            if(property != null) {
               item.subtitle = property.getComment();
               item.hint = property.getRecommend();
            }

            item.title = AttentionDimension.getDimensionTitle(item.colorLevel);
            this.results.add(item);
         }
      }

      // Only the profile's child id is needed for this lookup.
      TestResultRepository.getInstance().loadTests(this.profile.getChildId(), 1, new ScoreCallback(this, this.report, this.childAge));
      // The report is passed on right after loadTests returns, and its score and summary are set
      // only if ScoreCallback has already run.
      this.callback.onResult(this.report);
   }
}
