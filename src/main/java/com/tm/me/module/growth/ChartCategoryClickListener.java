/*
 * Shows a glossary tip when a bar of the chart is picked: the bar's category label is read by
 * index and matched against attention-dimension keywords, and the fragment reached through the
 * adapter displays the matching title and definition.
 */
package com.tm.me.module.growth;

import com.tm.me.widget.BarUpdateListener;
import com.tm.me.widget.CustBarChartView;

class ChartCategoryClickListener implements BarUpdateListener {
   final HistoryAdapter owner;

   ChartCategoryClickListener(HistoryAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onBarUpdate(int which, CustBarChartView chart) {
      // The index must be within the chart's category list, and the entry is cast to String, so
      // every category entry is expected to be one.
      String category = (String)chart.getCategorys().get(which);
      // Checks run top to bottom with contains, so the first keyword found wins, and a label
      // matching none shows no tip at all.
      if(category.contains("广度")) {
         this.owner.fragment.showTip("广度名词解释", "注意的广度，又称注意的范围，指个体在同一时间清楚地把握对象的数量。在同一时间内注意对象的数量越多，说明注意广度越大。");
      } else if(category.contains("稳定性")) {
         this.owner.fragment.showTip("稳定性名词解释", "注意的稳定性，也称注意的持久性，是指注意在一定时间内相对稳定地保持在某一事物或活动上。");
      } else if(category.contains("分配")) {
         this.owner.fragment.showTip("分配名词解释", "注意的分配是指在同一时间内，把注意分配到两种或两种以上不同的活动或事物上，也就是通常所说的“一心多用”。");
      } else if(category.contains("转移")) {
         this.owner.fragment.showTip("转移名词解释", "注意的转移是指心理活动主动地从一个对象转移到另一个对象上，这种转移是根据当前的活动主动地、有目的地调整心理活动，在不同对象或活动之间转换。");
      } else if(category.contains("选择")) {
         this.owner.fragment.showTip("选择名词解释", "注意的选择，也叫选择性注意，是指从外界环境中选择特定的信息进行加工，同时忽略其他无关信息的过程。");
      } else if(category.contains("抗干扰")) {
         this.owner.fragment.showTip("抗干扰名词解释", "抗干扰能力是指个体在有干扰刺激的情况下，有效抑制干扰并将注意力集中于当前活动的能力。");
      } else if(category.contains("学习")) {
         this.owner.fragment.showTip("学习名词解释", "学习维度是指个体在学习方面的注意力水平综合表现。");
      } else if(category.contains("活动")) {
         this.owner.fragment.showTip("活动名词解释", "活动维度是指个体在游戏、活动、任务等方面的注意力水平综合表现。");
      }

   }
}
