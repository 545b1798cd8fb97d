/*
 * Help home screen with a search box, three tabs and a flow of keyword chips. A search from the
 * button, the search box callback or an untagged text view posts a ProgressEvent with count 100
 * and the text. A chip carrying a keyword id posts count 101 with that id as progress, and
 * HelpController picks up both. Tab 0 is the live tab; tabs 1 and 2 open a shared coming-soon
 * dialog whose dismissal marks the selected tab pressed again.
 */
package com.tm.me.module.help;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.crash.AppLog;
import com.tm.me.event.ProgressEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.FlowLayout;
import com.tm.me.widget.FlowLayoutParams;
import com.tm.me.widget.MessageView;
import com.tm.me.widget.SearchCallback;
import com.tm.me.widget.SearchView;
import com.tm.ml.ioc.InjectView;
import com.tm.ml.utils.Unit;

import java.util.List;

public class HelpView extends DrawerView implements View.OnClickListener,
		SearchCallback {
	@InjectView(id = R.id.title_view)
	private AppTitleView titleBar;

	@InjectView(id = R.id.search_view)
	private SearchView searchView;

	@InjectView(id = R.id.help_tab)
	ViewGroup tabs;

	@InjectView(id = R.id.keywords_view)
	private FlowLayout keywordLayout;

	private int[] tabIcons = { R.drawable.bg_help_keyword,
			R.drawable.bg_help_keyword_1, R.drawable.bg_help_keyword_2 };

	private DisplayMetrics metrics;

	MessageView dialog;

	int selectedTab = 0;
	/**
	 * Picks one of the chip backgrounds at random; Math.random is below 1, so e.g. 0.99 × 3 = 2.97
	 * truncates to index 2, the last one.
	 */
	private int pickRandomIcon() {
		double p = Math.random() * tabIcons.length;
		int i = (int) p;
		return tabIcons[i];
	}
	float startOffset = 0f;

	@Override
	public void handleMenuAction(int i) {
		if (i == 3) {
			this.closeDrawer();
		} else {
			super.handleMenuAction(i);
		}
	}

	@Override
	public void onSearch(String text) {
		AppLog.i("%s", "helpView onClick onSearch == " );
		this.postEvent(new ProgressEvent(text, 100));

	}

	public void showDialog(String text, String title) {
		// Built once and reused, so later calls only change its texts.
		if(dialog == null) {
			dialog = new MessageView(this.getActivity(),
					this.getActivity().getWindow().getDecorView());
			dialog.setClickAction(new DismissAndRefreshTabRunnable(this));
		}

		dialog.setActionText(text);
		dialog.setTitle(title);
		dialog.show();
	}
	
	public void populateKeywords(List<KeyWord> list) {
		// A null or empty list leaves the layout untouched; any other list is appended, so a
		// second call adds its chips after the existing ones.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			KeyWord kword = list.get(i);
			TextView textView = new TextView(getActivity());
			textView.setText(kword.word);

			// The keyword id is stored as an Integer tag; onClick uses its presence to tell chips
			// apart and casts it back.
			textView.setTag(kword.id);

			textView.setBackgroundResource(pickRandomIcon());

			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			textView.setTextColor(Color.WHITE);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// p is 4dp in pixels, giving 16dp sideways and 4dp vertical padding; e.g. at density
			// 2, p is 8px and the sides get 32px.
			int p = Unit.dp2px(getActivity(), 4);
			textView.setPadding(4 * p, p, 4 * p, p);
			textView.setOnClickListener(this);
			
			FlowLayoutParams flowLayoutParams = new FlowLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			flowLayoutParams.leftMargin = Unit.dp2px(getActivity(), 10);
			flowLayoutParams.topMargin = Unit.dp2px(getActivity(), 15);
			keywordLayout.addView(textView, flowLayoutParams);
		}
	}

	public void requestHelpById(int id) {
		ProgressEvent progressEvent = new ProgressEvent(null, 101);
		progressEvent.setProgress(id);
		this.postEvent(progressEvent);
	}

	public void refreshSelectedTab() {
		View v = tabs.getChildAt(selectedTab);
		v.setPressed(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_view;
	}

	@Override
	public void onClick(View ev) {
		AppLog.i("%s","helpView onClick arg0 == " );
		if (ev == titleBar.getLeftButton()) {
			((BaseController) this.getActivity()).back();
		} else if (ev == titleBar.getRightButton()) {
			AppLog.i("%s","helpView onClick == " );
			this.openDrawer();
		} else if (ev == searchView.getSearchBtn()) {
			String searchText = searchView.getSearchInput().getText().toString();
			
			this.onSearch(searchText);
		} else if (ev instanceof TextView) {
			TextView textView = (TextView) ev;

			Object tag = textView.getTag();
			if(tag != null) {
				requestHelpById((Integer)tag);
			} else {
				String text = textView.getText().toString();
				
				this.onSearch(text);
			}
		}
	}

	@Override
	public void onDestrory() {
		super.onDestrory();
		searchView.release();
	}

	@Override
	protected void onInit() {
		super.onInit();
		searchView.setOnSearchEventListener(this);
		titleBar.getLeftButton().setOnClickListener(this);
		searchView.getSearchBtn().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getTitleView().setText("专家顾问团");

		metrics = getActivity().getResources().getDisplayMetrics();

		// The first tab starts pressed, matching the initial selectedTab of 0.
		View v = tabs.getChildAt(0);
		v.setPressed(true);
		// Exactly three tab children are expected, each a Button; the index tag set here is what
		// TabTouchListener switches on.
		for (int i = 0; i < 3; i++) {
			Button b = (Button) tabs.getChildAt(i);
			b.setTag(i);
			b.setOnTouchListener(new TabTouchListener(this));
		}
	}
}
