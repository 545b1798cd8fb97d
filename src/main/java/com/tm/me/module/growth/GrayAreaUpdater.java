package com.tm.me.module.growth;

import java.util.List;

/**
 * Posted task that hands bar data to the owner's chart with a last argument of 0; grey bars are
 * the standard level.
 */
class GrayAreaUpdater implements Runnable {
    private final List items;
    private final List labels;
    private final List values;

    GrayAreaUpdater(GrowthReportFragment owner2, List items, List labels, List values) {
        this.owner = owner2;
        this.items = items;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void run() {
        this.owner.barChart.setDataAnimated("灰色柱状为达标水平", this.items, this.labels, this.values, Long.valueOf(0));
    }

    final GrowthReportFragment owner;
}
