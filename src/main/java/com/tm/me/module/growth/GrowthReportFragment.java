/*
 * Shows a growth test report as a list whose header holds a chart and an optional notice and whose
 * footer holds an action button. onInit must run before showReport, since it inflates the header
 * and footer and assigns the chart, notice and button fields that showReport writes to. showReport
 * keeps the result items whose colorLevel matches a standard-score type for the current profile's
 * age group. It then feeds them to a radar chart when there are five or more, or to a bar chart
 * otherwise. onClick sends the title buttons to back navigation or the drawer, and the footer
 * button posts a ValueEvent with value 30.
 */
package com.tm.me.module.growth;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.StandardScore;
import com.tm.me.data.ScoreRepository;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.AttentionDimension;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.CustBarChartView;
import com.tm.me.widget.CustRadarChartView;
import com.tm.me.widget.UnderDashLineTextView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 测评报告结果展示
 * 
 */

public class GrowthReportFragment extends DrawerView implements View.OnClickListener {
	
	@InjectView(id = R.id.listView)
	ListView listView;
	/**
	 * Filled in onInit with spaces until its width, measured with a list item's name paint,
	 * reaches twice that text size.
	 */
	StringBuilder measureBuffer;
	
	@InjectView(id = R.id.title)
	AppTitleView titleBar;
	
	private String title;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Set on listView at the end of every showReport call, including calls whose data is rejected.
	 */
	private BaseAdapter adapter = new ResultAdapter(this);
	/**
	 * Assigned only when showReport receives data with at least one item.
	 */
	private TestReportData reportData;
	private View noticeContainer;
	private Button actionButton;
	private UnderDashLineTextView noticeText;
	CustBarChartView barChart;
	CustRadarChartView radarChart;
	List<ResultItem> items;
	
	
	public void showReport(TestReportData data) {
		// Null data, or data with a null or empty item list, leaves every view as it was; only the
		// adapter is still set below.
		if ((data != null) && (data.items != null) && (data.items.size() > 0)) {
			reportData = data;
			if (data.footnote != null) {
				actionButton.setText(data.footnote);
			}
			items = data.items;
			if (data.detail != null) {
				titleBar.getTitleView().setText(data.detail);
			}
			// The notice is hidden first, so a summary from an earlier call does not stay visible
			// when the new summary is empty or the age group is 1.
			noticeContainer.setVisibility(View.GONE);
			int ageGroup = ScoreResult.ageGroup(TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday()));
			if ((data.summary != null) && (!"".equals(data.summary)) && (ageGroup != 1)) {
				noticeText.setText(data.summary);
				noticeContainer.setVisibility(View.VISIBLE);
			}
			ArrayList<String> dimensionNames = new ArrayList<String>();
			ArrayList<Float> ranks = new ArrayList<Float>();
			ArrayList<Float> scores = new ArrayList<Float>();
			List<StandardScore> standardScores = ScoreRepository.getInstance().getScores(ageGroup);
			// Keeps an item if any standard-score type equals its colorLevel. For example, with
			// types {1, 2}, items at levels 1, 2 and 9 keep only 1 and 2. A lone item at level 0
			// is also kept, but only if the standard list is not empty, because the loop exits
			// before testing when it is empty.
			for (int j = 0; j < items.size(); j++) {
				ResultItem item = items.get(j);
				int k = 0;
				int matched = 0;
				while (true) {
					if (k >= standardScores.size()) {
						break;
					}
					if ((standardScores.get(k).getType() == item.colorLevel)
							|| ((items.size() == 1) && (item.colorLevel == 0))) {
						matched = 1;
						break;
					}
					k++;
				}
				// The three lists grow together, so index i in each refers to the same dimension.
				if (matched != 0) {
					dimensionNames.add(AttentionDimension.getDimensionName(item.colorLevel));
					ranks.add(Float.valueOf(item.rank));
					scores.add(Float.valueOf(item.score));
				}
			}
			// For example, five matched dimensions use the radar chart and four use the bar chart;
			// the chart not used is hidden. post queues the update on the chart view's message
			// queue instead of running it inline.
			if (dimensionNames.size() >= 5) {
				this.radarChart.post(new RadarChartUpdater(this, dimensionNames, ranks, scores));
				this.radarChart.setVisibility(View.VISIBLE);
				this.barChart.setVisibility(View.GONE);
			} else {
				this.barChart.post(new BarChartUpdater(this, dimensionNames, ranks, scores));
				this.barChart.setVisibility(View.VISIBLE);
				this.radarChart.setVisibility(View.GONE);
			}
			// The level rule is always set on the bar chart, even when the radar chart is the one
			// shown.
			if (ageGroup == 1) {
				this.barChart.setLevelRule(new ScoreLevelMapper(this));
			} else {
				this.barChart.setLevelRule(null);
			}
			this.items = items;
			// Ready data hides the footer button; otherwise it stays visible with the footnote
			// text, if any.
			this.actionButton.setVisibility(data.ready ? View.GONE : View.VISIBLE);
		}
		this.listView.setAdapter(adapter);
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.act_growth_report;
	}

	@Override
	public void onClick(View v) {
		if (v == this.titleBar.getLeftButton())
			((BaseController) getActivity()).back();
		else if (v == this.titleBar.getRightButton()) {
			openDrawer();
		}else if(v == this.actionButton){
			ValueEvent event = new ValueEvent(30);
			postEvent(event);
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Fills displayMetrics with the screen metrics.
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(
				this.displayMetrics);

		this.titleBar.getLeftButton().setOnClickListener(this);
		this.titleBar.getRightButton().setOnClickListener(this);
		// A title given through setTitle before onInit replaces the default title string.
		if (this.title == null)
			this.titleBar.getTitleView().setText(R.string.title_growth_report);
		else
			this.titleBar.getTitleView().setText(this.title);
		this.titleBar.bringToFront();
		// Inflated with no parent, so ListView-compatible layout params are set by hand before the
		// view is added.
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_analysis_list_result_lookup_header, null);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		this.barChart = ((CustBarChartView) header
				.findViewById(R.id.report_barchart));
		this.radarChart = ((CustRadarChartView) header
				.findViewById(R.id.report_radarchart));
		this.noticeContainer = header.findViewById(R.id.notice_view);
		this.noticeContainer.setVisibility(View.GONE);
		this.noticeText = ((UnderDashLineTextView) header
				.findViewById(R.id.notice_text));
		// The header and footer are added here, before showReport sets the adapter.
		this.listView.addHeaderView(header);
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_analysis_list_result_lookup_footer, null);
		this.actionButton = ((Button) footer.findViewById(R.id.action));
		this.actionButton.setOnClickListener(this);
		TaskController taskController = TaskController.getInstance();
		// This starting text is replaced by the footnote when showReport gets data with a non-null
		// footnote.
		this.actionButton.setText(taskController.getButtonText());
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		this.listView.addFooterView(footer);
		this.measureBuffer = new StringBuilder();
		// Inflated only to borrow its text paint and size for measuring; the view is never added.
		TextView sampleName = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.share_ablum_list_item, null)
				.findViewById(R.id.name);
		// pad with spaces until the text spans two characters' width
		while (sampleName.getPaint().measureText(this.measureBuffer.toString()) < 2.0F * sampleName.getTextSize())
			this.measureBuffer.append(" ");
	}

}
