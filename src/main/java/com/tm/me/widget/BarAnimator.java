/*
 * Runs on its own thread and steps each entry of the chart's animatedValues toward the matching
 * entry of targets about once every 100 ms. After each step it redraws the chart and posts an
 * invalidate. The tick count is duration divided by 100, and on the final tick every value is set
 * exactly to its target. targets must hold at least as many entries as animatedValues.
 */
package com.tm.me.widget;

// Steps the chart's animated values toward their targets every 100 ms
@Deprecated
class BarAnimator extends Thread {

    private Long duration;

    final CustBarChartView chart;

    public BarAnimator(CustBarChartView chart, Long duration) {
        this.chart = chart;
        this.duration = duration;
    }

    public void run() {
        long prevTime = System.currentTimeMillis();
        int timer = 0;
        // Integer division: a duration of 1000 gives 10 ticks, and anything under 100 gives 0
        // ticks, so the loop never runs.
        long ticks = duration / 100;

        while (timer < ticks) {
            try {
                for (int i = 0; i < chart.animatedValues.size(); i++) {
                    if (timer == ticks - 1) {
                        chart.animatedValues.set(i, chart.targets.get(i));
                    } else if (chart.animatedValues.get(i) < chart.targets.get(i)) {
                        // Each tick adds target/ticks, so with 10 ticks a target of 50 grows by 5
                        // per tick; a value that reaches or passes its target is set to the
                        // target.
                        chart.animatedValues.set(i, chart.animatedValues.get(i) + chart.targets.get(i) * 1f / ticks);
                    } else {
                        chart.animatedValues.set(i, chart.targets.get(i));
                    }
                }
                chart.drawChart();
                chart.postInvalidate();
                try {
                    // Sleeps only for what is left of the 100 ms after the update and drawing
                    // work, so each tick lasts about 100 ms.
                    if (System.currentTimeMillis() - prevTime < 100)
                        sleep(100 - (System.currentTimeMillis() - prevTime));
                    prevTime = System.currentTimeMillis();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timer++;

            } catch (Exception e) {
                // Any exception from the lists or from drawing ends the animation early.
                break;
            }
        }
    }
}
