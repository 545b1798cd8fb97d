/*
 * Drawer screen that lists course sections. setSections stores the list and attaches the adapter.
 * The title bar's left button goes back, its right button opens the drawer, and tapping a row
 * posts event 25 with the row's position. courseList must be injected before setSections, and
 * onInit loads the display metrics.
 */
package com.tm.me.module.course;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.event.ValueEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class GeneralCourseFragment extends DrawerView implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@InjectView(id = R.id.titleAtv)
	AppTitleView titleView;
	@InjectView(id = R.id.courseListView)
	ListView courseList;
	/**
	 * Package-visible so the adapter can read it; null until setSections is called.
	 */
	List<CourseSection> sections;
	/**
	 * The adapter is built with this fragment at construction, before any sections exist.
	 */
	private BaseAdapter adapter = new CourseItemAdapter(this);
	/**
	 * Filled in onInit from the activity's resources.
	 */
	DisplayMetrics metrics;

	public void setSections(List<CourseSection> sections) {
		this.sections = sections;
		// Setting the adapter again on every call makes the list re-read the new sections.
		courseList.setAdapter(adapter);
	}

	@Override
	public int getLayoutId() {

		return R.layout.page_course_list2;
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftButton()) {
			BaseController controller = (BaseController) getActivity();
			controller.back();
		} else if (v == titleView.getRightButton()) {
			openDrawer();
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Raises the title bar to the top of its parent's drawing order.
		titleView.bringToFront();
		titleView.getLeftButton().setOnClickListener(this);
		titleView.getRightButton().setOnClickListener(this);
		titleView.getTitleView().setText("课程");
		metrics = getActivity().getResources().getDisplayMetrics();
		courseList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Event 25 carries the tapped row's index, boxed as an Integer.
		postEvent(new ValueEvent(25,
				Integer.valueOf(position)));
	}
}
