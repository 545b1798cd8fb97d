/*
 * Runnable that hands a captured set of names, ranks and scores to the owning fragment's bar chart
 * with a fixed legend label when it runs, so the chart can be updated later.
 */
package com.tm.me.module.growth;

import java.util.List;

class BarChartUpdater implements Runnable {
    private final List names;
    private final List ranks;
    private final List scores;

    BarChartUpdater(GrowthReportFragment owner, List names, List ranks, List scores) {
        this.owner = owner;
        this.names = names;
        this.ranks = ranks;
        this.scores = scores;
    }

    @Override
    public void run() {
        this.owner.barChart.setDataAnimated("灰色柱状为达标水平", this.names, this.ranks, this.scores, 0L);
    }

    final GrowthReportFragment owner;
}
