/*
 * Runnable that loads the given labels and values into the fragment's header chart and then starts
 * its phase animation with an argument of 1500.
 */
package com.tm.me.module.growth;

import java.util.List;

class ChartRefreshTask implements Runnable {
   final HistoryFragment owner;
   private final List labels;
   private final List values;

   ChartRefreshTask(HistoryFragment owner, List labels, List values) {
      this.owner = owner;
      this.labels = labels;
      this.values = values;
   }

   @Override
   public void run() {
      this.owner.headerChart.setData(this.labels, this.values);
      this.owner.headerChart.animatePhase(1500);
   }
}
