/*
 * Screen view that lists lesson items. onInit wires the back button and adds a 30 dp spacer as a
 * list header. showItems then stores the list the adapter reads and attaches the adapter.
 */
package com.tm.me.module.course;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class LessonListFragment extends BaseView implements View.OnClickListener {
	
	@InjectView(id = R.id.listView)
	ListView listView;
	@InjectView(id = R.id.backButton)
	Button backButton;
	List<LessonItem> items;
	/**
	 * The adapter reads items through this fragment, so items must be set before the list asks for
	 * rows.
	 */
	private BaseAdapter adapter = new LessonItemAdapter(this);

	@Override
	public int getLayoutId() {
		return R.layout.fragment_lesson_list;
	}
	
	public void showItems(List<LessonItem> items) {
		this.items = items;
		this.listView.setAdapter(this.adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			((BaseController) this.getActivity()).back();
		}
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		this.backButton.setOnClickListener(this);
		// This spacer is added as a header, so it sits above the first row; its height is 30 dp,
		// which is 60 px at density 2. It is added in onInit, before showItems sets the adapter.
		LinearLayout footer = new LinearLayout(this.getActivity());
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (30 * this.getActivity().getResources().getDisplayMetrics().density)));
		this.listView.addHeaderView(footer);
	}

}
