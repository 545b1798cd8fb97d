package com.tm.me.module.growth;

import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.AttentionDimension;

import java.util.List;

/**
 * Turns raw test results into display items. The list is handed to the callback even when the
 * results are null, in which case it stays empty.
 */
class TestResultsCallback implements ResultCallback<List<TestResult>> {
   final GrowthReportLoader owner;
   private final int testType;
   private final int ageMonths;
   private final List results;
   private final ResultCallback callback;

   TestResultsCallback(GrowthReportLoader owner, int testType, int ageMonths, List results, ResultCallback callback) {
      this.owner = owner;
      this.testType = testType;
      this.ageMonths = ageMonths;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void onResult(List<TestResult> list) {
      if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            ResultItem item = new ResultItem();
            TestResult result = list.get(i);
            item.colorLevel = result.getPropertyID();
            item.score = result.getValue();
            // Type 1 uses a fixed rank of 2 and icon 2 for values of 2 or more, otherwise icon 4.
            // Other types look up the rank and derive the icon from the value.
            if(testType == 1) {
               item.rank = 2;
               item.iconType = result.getValue() >= 2?2:4;
            } else {
               item.rank = ScoreRepository.getInstance().getScore(testType, result.getPropertyID());
               item.iconType = ScoreResult.levelFromScore((float)result.getValue());
            }

            // Texts are keyed by age, the value as a string, and the property id. With no match,
            // subtitle and hint stay unset.
            Property property = PropertyDao.findProperty(ageMonths, String.valueOf(result.getValue()), result.getPropertyID());
            if(property != null) {
               item.subtitle = property.getComment();
               item.hint = property.getRecommend();
            }

            item.title = AttentionDimension.getDimensionTitle(item.colorLevel);
            this.results.add(item);
         }
      }

      this.callback.onResult(this.results);
   }
}
