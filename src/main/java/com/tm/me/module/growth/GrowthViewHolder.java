/*
 * Plain holder of view references: layouts, icons, a title, an action button, a radar chart and a
 * bar chart. It has no logic and no constructor, so every field is null until assigned.
 */
package com.tm.me.module.growth;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.widget.CustBarChartView;
import com.tm.me.widget.CustRadarChartView;

class GrowthViewHolder {
   LinearLayout rootLayout;
   ImageView iconView;
   TextView titleView;
   LinearLayout contentLayout;
   LinearLayout hintLayout;
   ImageView closeIcon;
   ImageView shareIcon;
   LinearLayout dialogLayout;
   LinearLayout summaryLayout;
   Button actionButton;
   LinearLayout resultLayout;
   CustRadarChartView radarChart;
   CustBarChartView barChart;
   LinearLayout footerLayout;
}
