package com.tm.me.module.growth;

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
	StringBuilder measureBuffer;
	
	@InjectView(id = R.id.title)
	AppTitleView titleBar;
	
	private String title;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private BaseAdapter adapter = new ResultAdapter(this);
	private TestReportData reportData;
	private View noticeContainer;
	private Button actionButton;
	private UnderDashLineTextView noticeText;
	CustBarChartView barChart;
	CustRadarChartView radarChart;
	List<ResultItem> items;
	
	
	/**
	 * Data without items is ignored, but the adapter is still set. This relies on onInit having
	 * created the header, footer, charts and notice views.
	 */
	public void showReport(TestReportData data) {
		if ((data != null) && (data.items != null) && (data.items.size() > 0)) {
			reportData = data;
			if (data.footnote != null) {
				actionButton.setText(data.footnote);
			}
			items = data.items;
			if (data.detail != null) {
				titleBar.getTitleView().setText(data.detail);
			}
			noticeContainer.setVisibility(View.GONE);
			// The age group picks the standard scores. Group 1 never shows the notice and is the
			// only group given a ScoreLevelMapper.
			int i = ScoreResult.ageGroup(TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday()));
			if ((data.summary != null) && (!"".equals(data.summary)) && (i != 1)) {
				int j = (int) (3.0F * this.displayMetrics.density + 11.0F);
				noticeText.setText(data.summary);
				noticeContainer.setVisibility(View.VISIBLE);
			}
			ArrayList<String> localArrayList1 = new ArrayList<String>();
			ArrayList<Float> localArrayList2 = new ArrayList<Float>();
			ArrayList<Float> localArrayList3 = new ArrayList<Float>();
			List<StandardScore> localList = ScoreRepository.getInstance().getScores(i);
			// This uses the same filter as ReportBuilder: keep matching types, or a lone item with
			// colorLevel 0.
			for (int j = 0; j < items.size(); j++) {
				ResultItem outResultItem = items.get(j);
				int k = 0;
				int m = 0;
				while (true) {
					if (k >= localList.size()) {
						break;
					}
					if ((localList.get(k).getType() == outResultItem.colorLevel)
							|| ((items.size() == 1) && (outResultItem.colorLevel == 0))) {
						m = 1;
						break;
					}
					k++;
				}
				if (m != 0) {
					localArrayList1.add(AttentionDimension.getDimensionName(outResultItem.colorLevel));
					localArrayList2.add(Float.valueOf(outResultItem.rank));
					localArrayList3.add(Float.valueOf(outResultItem.score));
				}
			}
			// Five or more kept dimensions draw the radar chart, and fewer draw the bar chart. The
			// updaters are posted, so they run later from the view's message queue rather than
			// inside this call.
			if (localArrayList1.size() >= 5) {
				this.radarChart.post(new BlueAreaUpdater(this, localArrayList1, localArrayList2, localArrayList3));
				this.radarChart.setVisibility(View.VISIBLE);
				this.barChart.setVisibility(View.GONE);
			} else {
				this.barChart.post(new GrayAreaUpdater(this, localArrayList1, localArrayList2, localArrayList3));
				this.barChart.setVisibility(View.VISIBLE);
				this.radarChart.setVisibility(View.GONE);
			}
			if (i == 1) {
				this.barChart.setLevelRule(new ScoreLevelMapper(this));
			} else {
				this.barChart.setLevelRule(null);
			}
			this.items = items;
			// The action button is hidden once the data is ready.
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
		// Fills displayMetrics so showReport can read the screen density.
		WindowManager localObject = (WindowManager) getActivity().getSystemService("window");
		((WindowManager) localObject).getDefaultDisplay().getMetrics(
				this.displayMetrics);

		this.titleBar.getLeftButton().setOnClickListener(this);
		this.titleBar.getRightButton().setOnClickListener(this);
		// A title set before init wins over the default resource.
		if (this.title == null)
			this.titleBar.getTitleView().setText(R.string.title_growth_report);
		else
			this.titleBar.getTitleView().setText(this.title);
		this.titleBar.bringToFront();
		View localView1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_analysis_list_result_lookup_header, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		localView1.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		this.barChart = ((CustBarChartView) localView1
				.findViewById(R.id.report_barchart));
		this.radarChart = ((CustRadarChartView) localView1
				.findViewById(R.id.report_radarchart));
		this.noticeContainer = localView1.findViewById(R.id.notice_view);
		this.noticeContainer.setVisibility(View.GONE);
		this.noticeText = ((UnderDashLineTextView) localView1
				.findViewById(R.id.notice_text));
		// Header and footer are added here, before showReport sets the adapter.
		this.listView.addHeaderView(localView1);
		View localView2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_analysis_list_result_lookup_footer, null);
		this.actionButton = ((Button) localView2.findViewById(R.id.action));
		this.actionButton.setOnClickListener(this);
		TaskController taskController = TaskController.getInstance();
		this.actionButton.setText(taskController.getButtonText());
		localView2.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		this.listView.addFooterView(localView2);
		this.measureBuffer = new StringBuilder();
		// measureBuffer ends as spaces at least two text sizes wide. For example, a text size of
		// 30 px pads until the width reaches 60 px.
		TextView localTextView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.share_ablum_list_item, null)
				.findViewById(R.id.name);
		// pad with spaces until the text spans two characters' width
		while (localTextView.getPaint().measureText(this.measureBuffer.toString()) < 2.0F * localTextView.getTextSize())
			this.measureBuffer.append(" ");
	}

}
