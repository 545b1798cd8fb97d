/*
 * Hosts the knowledge list and a filter panel of four age tabs, mapped to category keys "1" to
 * "4", with the title mapped to "0". The items list is shared with KnowledgeAdapter and
 * KnowledgeItemClickListener, and bindItems must run first to set it and attach the adapter.
 * Switching category shows a cached list when one exists, otherwise posts event 27 with the key.
 * cacheAndShowItems takes a category's list, caches it when non-empty and shows it.
 */
package com.tm.me.module.knowledge;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.event.ValueEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeView extends DrawerView implements View.OnClickListener {

	@InjectView(id = R.id.knowledge_list)
	ListView listView;
	@InjectView(id = R.id.btn_filter)
	View filterButton;
	@InjectView(id = R.id.filter_panel)
	View filterPanel;
	@InjectView(id = R.id.header_parent)
	private View headerView;
	@InjectView(id = R.id.knowledge_age_tab1)
	private TextView ageTab1;
	@InjectView(id = R.id.knowledge_age_tab2)
	private TextView ageTab2;
	@InjectView(id = R.id.knowledge_age_tab3)
	private TextView ageTab3;
	@InjectView(id = R.id.knowledge_age_tab4)
	private TextView ageTab4;
	@InjectView(id = R.id.knowledge_age_range)
	private TextView ageRangeText;
	@InjectView(id = R.id.main_title)
	AppTitleView titleBar;

	/**
	 * Set by bindItems; showCategory and cacheAndShowItems clear and refill this same list rather
	 * than replacing it, so the adapter and click listener keep seeing it.
	 */
	List<KnowledgeItem> items;
	/**
	 * Keyed by category string; only non-empty lists are stored, and no entry is removed here.
	 */
	private Map<String, List<KnowledgeItem>> itemsCache = new HashMap<String, List<KnowledgeItem>>();

	private BaseAdapter adapter = new KnowledgeAdapter(this);

	@Override
	public int getLayoutId() {
		return R.layout.fragment_knowledge;
	}

	@Override
	public void handleMenuAction(int menuId) {
		// Menu id 10 closes the drawer; any other id goes to the base handling.
		if (menuId == 10) {
			closeDrawer();
		} else {
			super.handleMenuAction(menuId);
		}
	}

	/**
	 * Returns true when the panel was already hidden and false when this call hid it.
	 */
	public boolean hideFilterPanel() {
		boolean result = (filterPanel.getVisibility() == View.GONE);
		if (!result) {
			filterPanel.setVisibility(View.GONE);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v == filterButton) {
			toggleFilterPanel();
		} else if (v == titleBar.getLeftButton()) {
			BaseController ctr = (BaseController) getActivity();
			ctr.back();
		} else if (v == titleBar.getRightButton()) {
			openDrawer();
		} else if (v == ageTab1) {
			// Each tab branch grays its own tab, resets the other three, sets the age range text,
			// toggles the panel and loads its category.
			ageTab1.setTextColor(Color.parseColor("#666666"));
			ageTab2.setTextColor(Color.parseColor("#de9240"));
			ageTab3.setTextColor(Color.parseColor("#de9240"));
			ageTab4.setTextColor(Color.parseColor("#de9240"));
			ageRangeText.setText("2~3岁");
			showCategory("1");
			toggleFilterPanel();
		} else if (v == ageTab2) {
			ageTab2.setTextColor(Color.parseColor("#666666"));
			ageTab1.setTextColor(Color.parseColor("#de9240"));
			ageTab3.setTextColor(Color.parseColor("#de9240"));
			ageTab4.setTextColor(Color.parseColor("#de9240"));
			ageRangeText.setText("3~6岁");
			toggleFilterPanel();
			showCategory("2");
		} else if (v == ageTab3) {
			ageTab3.setTextColor(Color.parseColor("#666666"));
			ageTab2.setTextColor(Color.parseColor("#de9240"));
			ageTab1.setTextColor(Color.parseColor("#de9240"));
			ageTab4.setTextColor(Color.parseColor("#de9240"));
			ageRangeText.setText("6~12岁");
			toggleFilterPanel();
			showCategory("3");
		} else if (v == ageTab4) {
			ageTab3.setTextColor(Color.parseColor("#de9240"));
			ageTab2.setTextColor(Color.parseColor("#de9240"));
			ageTab1.setTextColor(Color.parseColor("#de9240"));
			ageTab4.setTextColor(Color.parseColor("#666666"));
			ageRangeText.setText("12~18岁");
			toggleFilterPanel();
			showCategory("4");
		} else if (v == titleBar.getTitleView()) {
			// Tapping the title loads key "0" without changing tab colors or the range text.
			showCategory("0");
		}

	}

	@Override
	protected void onInit() {
		super.onInit();
		filterButton.setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		headerView.setOnClickListener(this);
		ageTab2.setOnClickListener(this);
		ageTab1.setOnClickListener(this);
		ageTab3.setOnClickListener(this);
		ageTab4.setOnClickListener(this);
		titleBar.getTitleView().setText("三人谈");

		listView.setOnItemClickListener(new KnowledgeItemClickListener(this));
	}

	/**
	 * Shows cached items for the category, or requests them when none are cached.
	 */
	private void showCategory(String category) {
		// A hit needs a non-empty cached list and a bound list; with no bound list nothing
		// happens, not even a request.
		List<KnowledgeItem> cache = itemsCache.get(category);
		if (cache != null && items != null && cache.size() != 0) {
			items.clear();
			items.addAll(cache);
			adapter.notifyDataSetChanged();
		} else if (items != null) {
			postEvent(new ValueEvent(27, category));
		}
	}

	private void toggleFilterPanel() {
		if (filterPanel.getVisibility() == View.GONE) {
			filterPanel.setVisibility(View.VISIBLE);
		} else {
			filterPanel.setVisibility(View.GONE);
		}
	}

	public void bindItems(String category, List<KnowledgeItem> items) {
		this.items = items;
		// The adapter is attached only here, so the list shows nothing before the first bind.
		listView.setAdapter(adapter);
		showCategory(category);
		highlightTab(category);

	}

	public void cacheAndShowItems(String category, List<KnowledgeItem> items) {
		// Needs bindItems first, since it refills this.items. A non-empty list is cached and
		// shown, and a null list clears the display. An empty non-null list changes nothing, so
		// the previous rows stay.
		if (items != null && items.size() != 0) {
			itemsCache.put(category, items);
			this.items.clear();
			this.items.addAll(items);
			adapter.notifyDataSetChanged();
		} else if (items == null) {
			this.items.clear();
			adapter.notifyDataSetChanged();
		}

	}

	private void highlightTab(String category) {
		// All four tabs reset to the unselected color first. Keys "1" to "4" then gray one tab and
		// set its range, while "0" or any other key leaves no tab selected and the range text
		// unchanged.
		ageTab1.setTextColor(Color.parseColor("#de9240"));
		ageTab2.setTextColor(Color.parseColor("#de9240"));
		ageTab3.setTextColor(Color.parseColor("#de9240"));
		ageTab4.setTextColor(Color.parseColor("#de9240"));
		if (category.equals("1")) {
			ageTab1.setTextColor(Color.parseColor("#666666"));
			ageRangeText.setText("2~3岁");
		} else if (category.equals("2")) {
			ageTab2.setTextColor(Color.parseColor("#666666"));
			ageRangeText.setText("3~6岁");
		} else if (category.equals("3")) {
			ageTab3.setTextColor(Color.parseColor("#666666"));
			ageRangeText.setText("6~12岁");
		} else if (category.equals("4")) {
			ageTab4.setTextColor(Color.parseColor("#666666"));
			ageRangeText.setText("12~18岁");
		}
	}
}
