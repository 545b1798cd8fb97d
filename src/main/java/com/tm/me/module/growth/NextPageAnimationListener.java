/*
 * When the page-turn animation ends, moves the fragment's result window forward one page and
 * rebuilds the header chart and the list from it. totalCount marks the highest attempt number in
 * the window and maxItems is the page size. Once totalCount reaches a full page, attempt k sits at
 * index size - k of sourceItems.
 */
package com.tm.me.module.growth;

import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Collections;

class NextPageAnimationListener implements Animation.AnimationListener {
   final HistoryFragment owner;

   NextPageAnimationListener(HistoryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // With no results loaded nothing changes.
      if(this.owner.sourceItems != null) {
         // Move the shown window forward by one page, stopping at the last result
         if(this.owner.sourceItems.size() >= this.owner.maxItems && this.owner.totalCount < this.owner.sourceItems.size()) {
            // Example with 12 results and pages of 5: totalCount goes 5, 10, then 12, with the
            // last step clamped to the size.
            if(this.owner.totalCount + this.owner.maxItems > this.owner.sourceItems.size()) {
               this.owner.totalCount = this.owner.sourceItems.size();
            } else {
               this.owner.totalCount += this.owner.maxItems;
            }
         }

         ArrayList visibleItems = new ArrayList();
         int limit = this.owner.maxItems;
         // limit is the page size, or the result count when there are fewer results.
         if(this.owner.sourceItems.size() > this.owner.maxItems) {
            limit = this.owner.maxItems;
         } else {
            limit = this.owner.sourceItems.size();
         }

         ArrayList labelList = new ArrayList();
         ArrayList valueGroups = new ArrayList();
         ArrayList<Float> valueValues = new ArrayList<Float>();

         // Example: totalCount 12 and limit 5 give labels 8 to 12 and read indices 4, 3, 2, 1, 0.
         for(int i = 0; i < limit; ++i) {
            labelList.add(String.valueOf(String.valueOf(this.owner.totalCount - limit + i + 1)) + "次");
            // Below a full page, the first limit items are read in list order.
            if(this.owner.totalCount < this.owner.maxItems) {
               visibleItems.add(this.owner.sourceItems.get(i));
               valueValues.add(Float.valueOf(((TestReportData)this.owner.sourceItems.get(i)).score));
            } else {
               visibleItems.add(this.owner.sourceItems.get(this.owner.sourceItems.size() - (this.owner.totalCount - limit + i) - 1));
               valueValues.add(Float.valueOf(((TestReportData)this.owner.sourceItems.get(this.owner.sourceItems.size() - (this.owner.totalCount - limit + i) - 1)).score));
            }
         }

         // Fill the remaining slots of a short page with empty bars
         if(this.owner.sourceItems.size() < this.owner.maxItems) {
            // With 3 results and pages of 5, labels 4 and 5 get the value -1.
            for(int i = limit; i < this.owner.maxItems; ++i) {
               labelList.add(String.valueOf(String.valueOf(i + 1)) + "次");
               valueValues.add(Float.valueOf(-1.0F));
            }
         }

         // The list shows the window in the reverse of the chart's order.
         Collections.reverse(visibleItems);
         // The chart takes a list of series, and a single series is passed.
         valueGroups.add(valueValues);
         this.owner.headerChart.setData(labelList, valueGroups);
         this.owner.items = visibleItems;
         this.owner.adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
