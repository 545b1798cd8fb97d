/*
 * Runnable that hands a captured set of names, ranks and scores to the owning fragment's radar
 * chart with a fixed legend label and redraws it when run, so the update can be deferred.
 */
package com.tm.me.module.growth;

import java.util.List;

class RadarChartUpdater implements Runnable {
    private final List names;
    private final List ranks;
    private final List scores;

    RadarChartUpdater(GrowthReportFragment owner, List names, List ranks, List scores) {
        this.owner = owner;
        this.names = names;
        this.ranks = ranks;
        this.scores = scores;
    }

    @Override
    public void run() {
        this.owner.radarChart.setDataAndRedraw("蓝色区域为达标水平", this.names, this.ranks, this.scores);
    }

    final GrowthReportFragment owner;
}
