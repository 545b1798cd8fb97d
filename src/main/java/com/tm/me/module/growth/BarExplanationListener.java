/*
 * Turns a tap on a chart bar into a term explanation popup. It reads the tapped category name from
 * the chart and matches it against a fixed keyword list in order. The first keyword contained in
 * the name wins, and a name with no keyword shows nothing. AttentionResultFragment installs it
 * only when the chart has more than the single colorLevel 0 item.
 */
package com.tm.me.module.growth;

import com.tm.me.widget.BarUpdateListener;
import com.tm.me.widget.CustBarChartView;

class BarExplanationListener implements BarUpdateListener {
    final AttentionResultFragment page;

    BarExplanationListener(AttentionResultFragment fragment) {
        page = fragment;
    }

    @Override
    public void onBarUpdate(int index, CustBarChartView chartView) {
        // The index is used as given into the chart's category list, and each entry must be a
        // String.
        String category = (String) chartView.getCategorys().get(index);
        if (category.contains("广度")) {
            // The short label is passed first and the full explanation second; showExplanation
            // puts the second into the visible title view.
            page.showExplanation("广度名词解释",
                    "注意的广度，又称注意的范围，指个体在同一时间清楚地把握对象的数量。在同一时间内注意对象的数量越多，说明注意广度越大。");
            return;
        }
        if (category.contains("稳定性")) {
            page.showExplanation("稳定性名词解释",
                    "注意的稳定性，也称注意的持久性，是指注意在一定时间内相对稳定地保持在某一事物或活动上。");
            return;
        }
        if (category.contains("分配")) {
            page.showExplanation("分配名词解释",
                    "注意的分配是指在同一时间内，把注意分配到两种或两种以上不同的活动或事物上，也就是通常所说的“一心多用”。");
            return;
        }
        if (category.contains("转移")) {
            page.showExplanation("转移名词解释",
                    "注意的转移是指心理活动主动地从一个对象转移到另一个对象上，这种转移是根据当前的活动主动地、有目的地调整心理活动，在不同对象或活动之间转换。");
            return;
        }
        if (category.contains("选择")) {
            page.showExplanation("选择名词解释",
                    "注意的选择，也叫选择性注意，是指从外界环境中选择特定的信息进行加工，同时忽略其他无关信息的过程。");
            return;
        }
        if (category.contains("抗干扰")) {
            page.showExplanation("抗干扰名词解释",
                    "抗干扰能力是指个体在有干扰刺激的情况下，有效抑制干扰并将注意力集中于当前活动的能力。");
            return;
        }
        if (category.contains("学习")) {
            page.showExplanation("学习名词解释",
                    "学习维度是指个体在学习方面的注意力水平综合表现。");
            return;
        }
        if (category.contains("活动")) {
            page.showExplanation("活动名词解释",
                    "活动维度是指个体在游戏、活动、任务等方面的注意力水平综合表现。");
            return;
        }
    }
}
