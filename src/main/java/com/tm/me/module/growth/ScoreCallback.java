/*
 * Final stage of loadReportSummary: stores the first test's score as the report's overall score,
 * then fills the summary from the property entry for that score and the child's age, using
 * property id 0.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.Test;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

class ScoreCallback implements ResultCallback<List<Test>> {
   final TestResultsAndScoreCallback owner;
   private final TestReportData report;
   private final int childAge;

   ScoreCallback(TestResultsAndScoreCallback owner, TestReportData report, int childAge) {
      this.owner = owner;
      this.report = report;
      this.childAge = childAge;
   }

   @Override
   public void onResult(List<Test> list) {
      // A null or empty list leaves both score and summary untouched.
      if(list != null && list.size() > 0) {
         // The int cast drops any fractional part before the score is used as a lookup key.
         this.report.score = (int)list.get(0).getScore();
         Property property = PropertyDao.findProperty(this.childAge, String.valueOf(this.report.score), 0);
         if(property != null) {
            this.report.summary = property.getComment();
         }
      }

   }
}
