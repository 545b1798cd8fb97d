/*
 * Second stage of loadTestResults: converts each averaged test result into a ResultItem, filling
 * rank, icon and title, plus comment and advice when a property entry exists. It then returns the
 * filled list to the caller.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.AttentionDimension;

import java.util.List;

class TestResultsCallback implements ResultCallback<List<TestResult>> {
   final GrowthReportLoader owner;
   private final int ageGroup;
   private final int childAge;
   private final List results;
   private final ResultCallback callback;

   TestResultsCallback(GrowthReportLoader owner, int ageGroup, int childAge, List results, ResultCallback callback) {
      this.owner = owner;
      this.ageGroup = ageGroup;
      this.childAge = childAge;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void onResult(List<TestResult> list) {
      // A null list still reaches the callback, as the empty list the loader created.
      if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            ResultItem item = new ResultItem();
            TestResult result = list.get(i);
            // colorLevel holds the property id, which also selects the title below.
            item.colorLevel = result.getPropertyID();
            item.score = result.getValue();
            // Age group 1 uses a fixed rank of 2 and icon 2 for values of 2 or more, otherwise icon 4.
            // Other age groups look up the rank and derive the icon from the value.
            if(ageGroup == 1) {
               item.rank = 2;
               item.iconType = result.getValue() >= 2?2:4;
            } else {
               item.rank = ScoreRepository.getInstance().getScore(ageGroup, result.getPropertyID());
               item.iconType = ScoreResult.levelFromScore((float)result.getValue());
            }

            // Entries are keyed by the child's age, the value converted to text, and the property
            // id.
            Property property = PropertyDao.findProperty(childAge, String.valueOf(result.getValue()), result.getPropertyID());
            if(property != null) {
               item.subtitle = property.getComment();
               item.hint = property.getRecommend();
            }

            item.title = AttentionDimension.getDimensionTitle(item.colorLevel);
            this.results.add(item);
         }
      }

      // The callback receives the same list object the loader created.
      this.callback.onResult(this.results);
   }
}
