/*
 * Declares a callback that receives a selected bar index together with its CustBarChartView.
 */
package com.tm.me.widget;

public interface BarUpdateListener {

    public void onBarUpdate(int selectedBar, CustBarChartView chart);
}
