/*
 * Shows a child's test history as a score chart header above a list of report rows drawn by
 * HistoryAdapter. setItems takes the full result list, keeps its first maxItems entries for the
 * list and the chart, and resets the adapter; the adapter then reads items, totalCount and metrics
 * from this fragment. onInit must run before setItems, since it creates the header chart, fills
 * metrics and adds the header and footer views. Tapping a row toggles its hasLevel flag to expand
 * or collapse it, a horizontal fling on the header spins the chart, and a back-to-top button fades
 * in once the list scrolls away from its top.
 */
package com.tm.me.module.growth;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.Rotate3dAnimation;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.MessageView;
import com.tm.me.widget.ScoreChartView;
import com.tm.ml.ioc.InjectView;
import com.tm.ml.mvc.TController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends BaseView implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	@InjectView(id = R.id.layout_report_history_title)
	AppTitleView titleView;

	@InjectView(id = R.id.listview_report_history)
	ListView listView;

	@InjectView(id = R.id.imageview_history_goback2top)
	ImageView backToTopButton;

	/**
	 * Created on the first showTip call and reused after that.
	 */
	MessageView popup;

	/**
	 * Built in onInit and added as the list header, so list positions are one higher than indexes
	 * into items.
	 */
	ScoreChartView headerChart;
	private GestureDetectorCompat gestureDetector;
	/**
	 * items holds at most maxItems entries taken from the start of sourceItems, the full list last
	 * passed to setItems.
	 */
	List<TestReportData> items;
	List<TestReportData> sourceItems;

	/**
	 * Filled from the default display in onInit; every dp size here and in the adapter is density
	 * times a dp count.
	 */
	DisplayMetrics metrics = new DisplayMetrics();

	BaseAdapter adapter = new HistoryAdapter(this);

	/**
	 * Caps both the number of chart points and the number of list rows.
	 */
	int maxItems = 5;

	/**
	 * Size of the full list, which the adapter uses to number rows from the top down.
	 */
	int totalCount = 0;

	/**
	 * True while the first visible child's top is above the list's top edge.
	 */
	private boolean scrolledAway;
	/**
	 * Set when scrolling comes to rest, right before HintHideRunnable is handed to the activity.
	 */
	long lastScrollTime;
	
	public void showTip(String buttonText, String content) {		
		// The first call builds the popup with DismissDialogRunnable as its click action; later
		// calls reuse that popup.
		if (popup == null) {
			popup = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
			popup.setClickAction(new DismissDialogRunnable(this));

			// Only the title text stays visible in the popup
			TextView titleView = popup.getTitleView();
			ViewGroup parent = (ViewGroup) titleView.getParent();
			for (int i = 0; i < parent.getChildCount(); ++i) {
				if (parent.getChildAt(i) != titleView) {
					parent.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
		
		// Margins are reset on each call: none on top and 15 dp on the other three sides.
		TextView titleView = popup.getTitleView();		
		LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		titleParam.topMargin = 0;
		titleParam.leftMargin = (int) (15 * metrics.density);
		titleParam.rightMargin = (int) (15 * metrics.density);
		titleParam.bottomMargin = (int) (15 * metrics.density);
		titleView.setLayoutParams(titleParam);
		
		popup.setActionText(buttonText);
		popup.setTitle(content);
		popup.show();
	}

	public void setItems(List<TestReportData> items) {
		this.sourceItems = items;
		// A null or empty list only replaces sourceItems; items, totalCount and the adapter keep
		// their previous values, and only the chart is invalidated.
		if (this.sourceItems != null && this.sourceItems.size() > 0) {
			this.totalCount = this.sourceItems.size();

			final List<TestReportData> subList = new ArrayList<TestReportData>();
			final int count = (this.sourceItems.size() > maxItems) ? maxItems : this.sourceItems.size();
			List labels = new ArrayList();
			List dataList = new ArrayList();
			List scores = new ArrayList();
			// Labels number the shown tests from the end of the full list: with 7 tests and
			// maxItems 5, count is 5 and the labels run from 3次 to 7次, while scores hold the first
			// five entries in list order.
			for (int i = 0; i < count; ++i) {
				subList.add(this.sourceItems.get(i));
				labels.add(String.valueOf(String.valueOf(this.sourceItems.size() - count + i + 1)) + "次");
				scores.add(this.sourceItems.get(i).score * 1.0f);
			}
			// Pad the chart up to maxItems points with placeholder values
			if (this.sourceItems.size() < maxItems) {
				// With 3 tests, labels gain 4次 and 5次 and two -1 values are inserted at the front,
				// so scores become -1, -1, s0, s1, s2 and, after the reverse, s2, s1, s0, -1, -1.
				for (int i = count; i < maxItems; ++i) {
					labels.add(String.valueOf(String.valueOf(i + 1)) + "次");
					scores.add(0, -1.0f);
				}
			}
			Collections.reverse(scores);
			dataList.add(scores);
			// The chart update is posted to run on the header's UI thread; headerChart is used
			// here without a null check, so a non-empty list needs onInit to have run.
			headerChart.post(new ChartRefreshTask(this, labels, dataList));
			this.items = subList;
			// A single test starts expanded.
			if (this.items != null && this.items.size() == 1) {
				this.items.get(0).hasLevel = true;
			}
			// Setting the adapter again makes the list rebuild every row from the new items.
			this.listView.setAdapter(adapter);
		}
		if (this.headerChart != null) {
			this.headerChart.postInvalidate();
		}
	}

	public int getLayoutId() {
		return R.layout.layout_report_history;
	}

	public void onClick(View view) {		
		// The right title button falls through with no action; only the left button goes back, and
		// the back-to-top button jumps to position 0, which is the header chart.
		if (view == this.titleView.getLeftButton()) {
			((BaseController) getActivity()).back();
		} else if (view != this.titleView.getRightButton() && view == backToTopButton) {
			listView.setSelection(0);
		}
	}

	public boolean onDown(MotionEvent event) {
		return true;
	}

	// A horizontal swipe flips the header chart with a 3D rotation
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe of more than 120 px to the left spins the chart from 0 to −360 degrees around
		// half the screen width, and NextPageAnimationListener follows; the same distance to the
		// right spins it to 360 with PrevPageAnimationListener. Shorter swipes do nothing but are
		// still consumed.
		if (e1.getX() - e2.getX() > 120.0f) {
			final Rotate3dAnimation rotate3d = new Rotate3dAnimation(0.0f, -360.0f, this.metrics.widthPixels / 2, 0.0f, 0.0f, true);
			rotate3d.setDuration(800L);
			rotate3d.setFillAfter(true);
			rotate3d.setInterpolator(new AccelerateInterpolator());
			rotate3d.setAnimationListener(new NextPageAnimationListener(this));
			this.headerChart.startAnimation(rotate3d);
		} else if (e1.getX() - e2.getX() < -120.0f) {
			final Rotate3dAnimation rotate3d = new Rotate3dAnimation(0.0f, 360.0f, this.metrics.widthPixels / 2, 0.0f, 0.0f, false);
			rotate3d.setDuration(800L);
			rotate3d.setFillAfter(true);
			rotate3d.setInterpolator(new AccelerateInterpolator());
			rotate3d.setAnimationListener(new PrevPageAnimationListener(this));
			this.headerChart.startAnimation(rotate3d);
		}
		return true;
	}

	protected void onInit() {
		super.onInit();
		this.titleView.getLeftButton().setOnClickListener(this);
		this.titleView.getRightButton().setOnClickListener(this);
		this.titleView.getTitleView().setText(R.string.app_growth_history);
		this.titleView.getRightButton().setBackgroundColor(16777215);
		this.titleView.getRightButton().setText("");
		this.titleView.bringToFront();
		this.gestureDetector = new GestureDetectorCompat(this.getActivity(), this);
		((WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.metrics);
		(this.headerChart = new ScoreChartView(this.getActivity())).setLayoutParams(new AbsListView.LayoutParams(-1,
				(int) (200.0f * this.metrics.density)));
		this.headerChart.setOnTouchListener(this);
		// Header and footer are added here, before setItems first sets the adapter, since ListView
		// on older Android versions rejects headers added after setAdapter.
		this.listView.addHeaderView(this.headerChart);
		final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, (int) (1.0f * this.metrics.density));
		final LinearLayout line = new LinearLayout(this.getActivity());
		line.setBackgroundColor(-15530);
		line.setLayoutParams(layoutParams);
		this.listView.addFooterView(line);
		int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
		int group = ScoreResult.ageGroup(age);
		// The chart flag is on only for age group 1, the same group that gets fixed ranks in
		// ResultListCallback and no placeholder bars in the adapter.
		this.headerChart.setFlag(group == 1);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnScrollListener(this);
		this.backToTopButton.setOnClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// Position 0 is the header chart and position items.size() + 1 is the footer line, so only
		// positions 1 to items.size() map to a row, at index position - 1.
		if (this.items == null || position < 1 || position > this.items.size()) {
			return;
		}
		// Flipping hasLevel and notifying the adapter makes the row rebuild as expanded or
		// collapsed.
		if (this.items.get(position - 1).hasLevel) {
			this.items.get(position - 1).hasLevel = false;
		} else {
			this.items.get(position - 1).hasLevel = true;
		}
		adapter.notifyDataSetChanged();
	}

	public void onLongPress(MotionEvent event) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible child's top is checked: a negative top means content sits above
		// the list edge, and with no children the top counts as 0.
		final View v = view.getChildAt(0);
		final int top = (v == null) ? 0 : v.getTop();
		if (top < 0) {
			scrolledAway = true;
		} else {
			scrolledAway = false;
		}
		// Once the list is back at the top, the button is hidden at once, without animation.
		if (!scrolledAway && backToTopButton.getVisibility() == View.VISIBLE) {
			backToTopButton.setVisibility(View.GONE);
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 1 is a touch scroll and 0 is idle; both fade the button in over 300 ms when the
		// list is scrolled away, and idle also records the time and passes HintHideRunnable to the
		// activity with 2000 ms.
		if (scrollState == 1) {
			if (scrolledAway && backToTopButton.getVisibility() != View.VISIBLE) {
				AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
				alphaAnim.setDuration(300L);
				backToTopButton.startAnimation(alphaAnim);
				backToTopButton.setVisibility(View.VISIBLE);
			}
		} else if (scrollState == 0 && scrolledAway) {
			if (backToTopButton.getVisibility() != View.VISIBLE) {
				AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
				alphaAnim.setDuration(300L);
				backToTopButton.startAnimation(alphaAnim);
				backToTopButton.setVisibility(View.VISIBLE);
			}
			final TController controller = (TController) getActivity();
			this.lastScrollTime = System.currentTimeMillis();
			controller.runOnUiThread(new HintHideRunnable(this), 2000L);
		}
	}

	public void onShowPress(MotionEvent event) {
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Touches on the header stop the ListView from intercepting them and go to the gesture
		// detector so that flings reach onFling; every touch is reported as handled.
		if (view == headerChart) {
			listView.requestDisallowInterceptTouchEvent(true);
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
