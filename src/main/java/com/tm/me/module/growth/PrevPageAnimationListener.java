/*
 * When the page-turn animation ends, moves the fragment's result window back one page and redraws
 * the header chart and the list. It shares totalCount, maxItems and sourceItems with the forward
 * listener and rebuilds the window with the same steps, so both must agree on how totalCount maps
 * to list indices.
 */
package com.tm.me.module.growth;

import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Collections;

class PrevPageAnimationListener implements Animation.AnimationListener {
   final HistoryFragment owner;

   PrevPageAnimationListener(HistoryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(this.owner.sourceItems != null) {
         // Move the shown window back by one page, stopping at the first full page
         if(this.owner.sourceItems.size() >= this.owner.maxItems && this.owner.totalCount - this.owner.maxItems > 0) {
            // Example with 12 results and pages of 5: from 12 it steps to 7, then clamps to 5 and
            // stays there, so the back steps need not match the forward ones of 5, 10 and 12.
            if(this.owner.totalCount - this.owner.maxItems < this.owner.maxItems) {
               this.owner.totalCount = this.owner.maxItems;
            } else {
               this.owner.totalCount -= this.owner.maxItems;
            }
         }

         ArrayList visibleItems = new ArrayList();
         int limit = this.owner.maxItems;
         // When the results equal or fall short of a page, limit is the result count.
         if(this.owner.sourceItems.size() > this.owner.maxItems) {
            limit = this.owner.maxItems;
         } else {
            limit = this.owner.sourceItems.size();
         }

         ArrayList labelList = new ArrayList();
         ArrayList valueGroups = new ArrayList();
         ArrayList<Float> valueValues = new ArrayList<Float>();

         for(int i = 0; i < limit; ++i) {
            // Example: totalCount 7 and limit 5 give labels 3 to 7, read from indices 9 down to 5.
            labelList.add(String.valueOf(String.valueOf(this.owner.totalCount - limit + i + 1)) + "次");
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
            // Padding starts right after the real bars and numbers the slots up to the page size,
            // and -1 marks a slot with no score.
            for(int i = limit; i < this.owner.maxItems; ++i) {
               labelList.add(String.valueOf(String.valueOf(i + 1)) + "次");
               valueValues.add(Float.valueOf(-1.0F));
            }
         }

         Collections.reverse(visibleItems);
         valueGroups.add(valueValues);
         this.owner.headerChart.setData(labelList, valueGroups);
         // The list is replaced before notifying, so the adapter reads the new window.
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
