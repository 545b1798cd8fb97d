package com.tm.me.module.growth;

import java.util.List;

/**
 * Posted task that hands radar data to the owner's chart, with a legend naming the blue area as
 * the standard level.
 */
class BlueAreaUpdater implements Runnable {
    private final List items;
    private final List labels;
    private final List values;

    BlueAreaUpdater(GrowthReportFragment owner2, List items, List labels, List values) {
        this.owner = owner2;
        this.items = items;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void run() {
        this.owner.radarChart.setDataAndRedraw("蓝色区域为达标水平", this.items, this.labels, this.values);
    }

    final GrowthReportFragment owner;
}
