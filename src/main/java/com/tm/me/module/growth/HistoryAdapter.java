/*
 * Renders each row of the growth history list, reading the fragment's items, totalCount and
 * metrics directly, so the fragment must have filled them before the list asks for views. Each row
 * gets a date title, a numbered circle whose look depends on its position, and icons and colors
 * that follow the item's type. Rows whose hasLevel flag is set also get a bar chart and one line
 * per shown dimension, and their height is recomputed from that content. Views are recycled
 * through a GrowthViewHolder kept in each row's tag, so each call re-applies colors and visibility
 * for the row's current item.
 */
package com.tm.me.module.growth;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.dao.StandardScore;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.growth.ctrl.AttentionDimension;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.CustBarChartView;
import com.tm.me.widget.CustRadarChartView;

import java.util.ArrayList;
import java.util.List;

class HistoryAdapter extends BaseAdapter {
	final HistoryFragment fragment;

	/**
	 * Shared across calls: each getView overwrites it with the holder of the row being bound, so
	 * it only refers to the current row during that call.
	 */
	GrowthViewHolder holder = null;

	HistoryAdapter(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Returns 0 until the fragment has received a non-empty list; after that it is the size of the
	 * capped list, at most maxItems.
	 */
	public int getCount() {
		return fragment.items == null ? 0 : fragment.items.size();
	}

	public Object getItem(int position) {
		return this.fragment.items.get(position);
	}

	/**
	 * The id is just the position, so it changes whenever the list contents shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// A fresh row is inflated and its child views are looked up once; the holder stored with
		// setTag lets recycled rows skip findViewById.
		if (convertView == null) {
			holder = new GrowthViewHolder();
			convertView = LayoutInflater.from(this.fragment.getActivity())
					.inflate(R.layout.listitem_report_lovel_2, null);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2_date);
			holder.hintLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2_footer);
			holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2_result);

			holder.actionButton = (Button) convertView.findViewById(R.id.button_history_v2_score);
			holder.titleView = (TextView) convertView.findViewById(R.id.textview_history_v2_date);

			holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_history_v2_avatar3);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.imageview_history_v2_share);
			holder.closeIcon = (ImageView) convertView.findViewById(R.id.imageview_history_v2_arrow);
			holder.summaryLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2_summary);

			holder.barChart = (CustBarChartView) convertView.findViewById(R.id.custbarchartview_history_expand);
			holder.radarChart = (CustRadarChartView) convertView.findViewById(R.id.custradarchartview_history_expand);
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_footer);
			holder.dialogLayout = (LinearLayout) convertView.findViewById(R.id.lnlayout_history_v2_dialog);
			convertView.setTag(holder);
		} else {
			holder = (GrowthViewHolder) convertView.getTag();
		}

		final TestReportData item = this.fragment.items.get(position);		
		holder.titleView.setText(item.code);
		// Rows count down from the full history size, not the shown size: with totalCount 7,
		// position 0 shows 7 and position 4 shows 3.
		holder.actionButton.setText(String.valueOf(String.valueOf(this.fragment.totalCount - position)));
		// The shared background is set first and then cleared to 0 below for the first row (root
		// and content) and the last row (hint), so only inner rows keep it on every layout.
		holder.rootLayout.setBackgroundColor(-334950);
		holder.contentLayout.setBackgroundColor(-334950);
		holder.hintLayout.setBackgroundColor(-334950);
		// The first row is taller and its 1 dp footer line gets a 20 dp top margin; at density 2
		// that is a 200 px row versus 160 px for the rest. Expanded rows replace this height
		// further down.
		if (position == 0) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (1.0f * this.fragment.metrics.density));
			lp.topMargin = (int) (20.0f * this.fragment.metrics.density);
			holder.footerLayout.setLayoutParams(lp);
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (100.0f * this.fragment.metrics.density)));
		} else {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (1.0f * this.fragment.metrics.density));
			lp.topMargin = 0;
			holder.footerLayout.setLayoutParams(lp);
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (80.0f * this.fragment.metrics.density)));
		}
		// The last-row test comes before positions 1 and 2: in a two-item list position 1 is last
		// and gets pink, not green.
		if (position == 0) {
			holder.rootLayout.setBackgroundColor(0);
			holder.contentLayout.setBackgroundColor(0);
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_blue);
		} else if (position == this.getCount() - 1) {
			holder.hintLayout.setBackgroundColor(0);
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_pink);
		} else if (position == 1) {
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_green);
		} else if (position == 2) {
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_yellow);
		} else {
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_pink);
		}
		// A single row is both first and last, so it gets the first-row look and also loses the
		// hint background.
		if (this.getCount() == 1) {
			holder.rootLayout.setBackgroundColor(0);
			holder.contentLayout.setBackgroundColor(0);
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report_blue);
			holder.hintLayout.setBackgroundColor(0);
		}
		// Expanded row: the four parallel lists collect one bar per dimension for the chart, with
		// barColors 0 for real results and a fixed color for the placeholder bars added later.
		if (item.hasLevel) {
			List<String> labels = new ArrayList<String>();
			List<Float> colors = new ArrayList<Float>();
			List<Float> scores = new ArrayList<Float>();
			List<Integer> barColors = new ArrayList<Integer>();
			
			// The standard scores for the child's current age group decide which result dimensions
			// are shown and which placeholder bars are added.
			int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
			int group = ScoreResult.ageGroup(age);
			List<StandardScore> standardScores = ScoreRepository.getInstance().getScores(group);
			
			// The dimension lines are rebuilt on every bind, so lines left from a recycled row
			// must be removed first.
			holder.dialogLayout.removeAllViews();
			boolean shouldShow = false;
			for (int i = 0; i < item.items.size(); i++) {
				ResultItem resultItem = item.items.get(i);
				// Only dimensions that have a standard score for this age group are shown
				for (int j = 0; j < standardScores.size(); j++) {
					// A lone result with colorLevel 0 is also shown even without a matching
					// standard score.
					if (standardScores.get(j).getType() == resultItem.colorLevel || item.items.size() == 1 && resultItem.colorLevel == 0) {
						shouldShow = true;
						break;
					} else {
						shouldShow = false;
					}					
				}
				
				if (!shouldShow) {
					continue;
				}
				
				// Each shown dimension adds its name as label, its rank as the value in colors,
				// and its score as the bar height.
				labels.add(AttentionDimension.getDimensionName(resultItem.colorLevel));
				colors.add((float) resultItem.rank);
				scores.add(resultItem.score * 1.0f);
				barColors.add(0);
				// Each shown dimension gets a line: a 63 dp button with the dimension name, then
				// its subtitle text, with 15 dp vertical and 14 dp horizontal margins.
				LinearLayout tempLayout = new LinearLayout(this.fragment.getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = (int) (15.0f * this.fragment.metrics.density);
				lp.bottomMargin = (int) (15.0f * this.fragment.metrics.density);
				lp.leftMargin = (int) (14.0f * this.fragment.metrics.density);
				lp.rightMargin = (int) (14.0f * this.fragment.metrics.density);
				tempLayout.setLayoutParams(lp);
				tempLayout.setOrientation(LinearLayout.HORIZONTAL);
				Button button = new Button(this.fragment.getActivity());
				button.setLayoutParams(new LinearLayout.LayoutParams((int) (63.0f * this.fragment.metrics.density),
						(int) (63.0f * this.fragment.metrics.density)));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
				button.setTextColor(-611818);
				button.setBackgroundResource(R.drawable.ic_report_blue);
				button.setText(AttentionDimension.getDimensionName(resultItem.colorLevel));
				TextView textview = new TextView(this.fragment.getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = (int) (14.0f * this.fragment.metrics.density);
				layoutParams.gravity = Gravity.START;
				textview.setLayoutParams(layoutParams);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				textview.setTextColor(-3770279);
				textview.setText(resultItem.subtitle);
				tempLayout.addView(button);
				tempLayout.addView(textview);
				holder.dialogLayout.addView(tempLayout);
				// A 1 dp divider follows every dimension line whose index is not the last in
				// item.items.
				if (i != item.items.size() - 1) {
					LinearLayout layout = new LinearLayout(this.fragment.getActivity());
					layout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (1.0f * this.fragment.metrics.density)));
					layout.setBackgroundColor(-1052948);
					holder.dialogLayout.addView(layout);
				}
			}
			// A lone result with colorLevel 0 turns the chart flag on and appends an extra bar
			// labeled 更多维度 with score 2; only the other branch attaches the bar click listener.
			if (item.items.size() == 1 && item.items.get(0).colorLevel == 0) {
				holder.barChart.setFlag(true);
				labels.add("更多维度");
				scores.add(2.0f * 1.0f);
			} else {
				holder.barChart.setFlag(false);
				holder.barChart.setOnBarClickListener(new ChartCategoryClickListener(this));
			}
			// INVISIBLE rather than GONE keeps the radar chart's space in the layout.
			holder.barChart.setVisibility(View.VISIBLE);
			holder.radarChart.setVisibility(View.INVISIBLE);
			// Dimensions without a result are added as grey placeholder bars
			if (group != 1) {
				// Age group 1 gets no placeholders. Otherwise each standard dimension whose name
				// is not yet a label adds a bar with score 4 and value 4: with standard types A, B
				// and C and a result only for A, the labels end as A, B, C.
				for (int i = 0; i < standardScores.size(); i++) {
					if (!labels.contains(AttentionDimension.getDimensionName(standardScores.get(i).getType()))) {
						labels.add(AttentionDimension.getDimensionName(standardScores.get(i).getType()));
						scores.add(1.0f * 4.0f);
						colors.add(1.0f * 4.0f);
						barColors.add(-3025195);
					}
				}
			}
			// Bar colors are handed over before setData, in the same order as the labels they were
			// added with.
			holder.barChart.setBarColors(barColors);
			holder.barChart.setData("", labels, colors, scores);
			// Expanded height is 345 dp, minus 20 dp below the first row, plus the measured
			// dimension lines: at density 2 a non-first row with 300 px of lines is 690 − 40 + 300
			// = 950 px.
			int height = (int) (345.0f * this.fragment.metrics.density);
			if (position != 0) {
				height = (int) (height - 20.0f * this.fragment.metrics.density);
			}
			// The freshly built dialogLayout has not been laid out yet, so it is measured here,
			// with at most the screen width and three screen heights, to learn its height before
			// the row's fixed LayoutParams are set.
			int wms = View.MeasureSpec.makeMeasureSpec(this.fragment.metrics.widthPixels, View.MeasureSpec.AT_MOST);
			int hms = View.MeasureSpec.makeMeasureSpec(3 * this.fragment.metrics.heightPixels, View.MeasureSpec.AT_MOST);
			holder.dialogLayout.measure(wms, hms);
			height += holder.dialogLayout.getMeasuredHeight();
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, height));
			holder.summaryLayout.setVisibility(View.VISIBLE);
			// Types 1 to 4 pick a matching logo, arrow, result background and number color; any
			// other type changes none of these four views.
			if (item.type == 1) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_blue);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_gray_down);
				holder.resultLayout.setBackgroundColor(-15537632);
				holder.actionButton.setTextColor(-15537632);
			} else if (item.type == 2) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_pink);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_pink_down);
				holder.resultLayout.setBackgroundColor(-152552);
				holder.actionButton.setTextColor(-152552);
			} else if (item.type == 3) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_green);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_green_down);
				holder.resultLayout.setBackgroundColor(-10965250);
				holder.actionButton.setTextColor(-10965250);
			} else if (item.type == 4) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_orange);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_yellow_down);
				holder.resultLayout.setBackgroundColor(-107702);
				holder.actionButton.setTextColor(-107702);
			}
			// This circle drawable replaces the position-based one set above, so all expanded rows
			// share it.
			holder.iconView.setBackgroundResource(R.drawable.ic_report_white);
			holder.titleView.setTextColor(-1);
			holder.actionButton.setBackgroundResource(R.drawable.bg_circle_report);
		} else {
			holder.summaryLayout.setVisibility(View.GONE);
			if (item.type == 1) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_blue_2);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_gray);
				holder.titleView.setTextColor(-15929828);
			} else if (item.type == 2) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_pink_2);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_pink);
				holder.titleView.setTextColor(-1527716);
			} else if (item.type == 3) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_green_2);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_green);
				holder.titleView.setTextColor(Color.rgb(66, 157, 222));
			} else if (item.type == 4) {
				holder.shareIcon.setBackgroundResource(R.drawable.ic_report_logo_orange_2);
				holder.closeIcon.setBackgroundResource(R.drawable.ic_arrow_yellow);
				holder.titleView.setTextColor(-630961);
			}
			holder.iconView.setBackgroundResource(R.drawable.ic_report_pink);
			holder.resultLayout.setBackgroundColor(-68404);
			holder.actionButton.setTextColor(-1);
		}
		return convertView;
	}
}
