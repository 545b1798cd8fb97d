/*
 * Shows the game course list for the current profile on a drawer screen. `onInit` wires the title
 * buttons, shows the profile name and, when a profile exists, sets `checkedMap` to false for rows
 * 0 to 2. `setCourses` stores the list and binds `GameCourseAdapter` and `GameCourseClickListener`
 * to the list view. While rows are drawn, the adapter calls `applyGameStatus`, which registers
 * each row's progress bar and overlay image with the hosting activity. Because of the casts, the
 * host must be a `CourseGameController` for binding and a `BaseController` for going back.
 */
package com.tm.me.module.course;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.GameCourse;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.RoundProgressBar;
import com.tm.ml.ioc.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseGameFragment extends DrawerView implements View.OnClickListener {
	@InjectView(id = R.id.view_title)
	AppTitleView titleView;
	@InjectView(id = R.id.view_course_list)
	public ListView listView;
	/**
	 * Read by the adapter and the click listener by position, so it must be assigned through
	 * `setCourses` before the list is bound.
	 */
	public List<GameCourse> courses;
	@InjectView(id = R.id.txt_name)
	private TextView nameText;
	private String courseName;
	DisplayMetrics metrics;
	/**
	 * Per-row click gate keyed by list position. The click listener acts on a row only while its
	 * value is false, and `onInit` only puts keys 0, 1 and 2.
	 */
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	private BaseAdapter adapter = new GameCourseAdapter(this);

	@Override
	public int getLayoutId() {
		return R.layout.f_course_list;
	}

	@Override
	public void onClick(View v) {
		// The left title button goes back through the host activity, and the right one opens this
		// drawer.
		if (v == titleView.getLeftButton()) {
			BaseController c = (BaseController) getActivity();
			c.back();
		}
		else if (v == titleView.getRightButton()) {
			this.openDrawer();
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		titleView.getLeftButton().setOnClickListener(this);
		titleView.getRightButton().setOnClickListener(this);
		titleView.getTitleView().setText("益智游戏");
		metrics = getActivity().getResources().getDisplayMetrics();
		// Without a current profile, the name text keeps its layout value and `checkedMap` stays
		// empty.
		if (UserSession.getInstance().getCurrentProfile() != null) {
			courseName = UserSession.getInstance().getCurrentProfile().getName();
			nameText.setText(courseName);// 显示孩子的名字
			checkedMap.put(0, false);
			checkedMap.put(1, false);
			checkedMap.put(2, false);
		}
	}

	/**
	 * Rows 0, 1 and 2 are matched to game numbers 1, 2 and 3 in `GameFiles`. Whether the game is
	 * missing or present, the bar and image are added to the controller's lists, so both cases
	 * stay registered. Only the color and the overlay visibility differ. For example, position 1
	 * with game 2 missing gets color 0x66000000 and a visible image. Positions above 2 register
	 * nothing.
	 */
	final void applyGameStatus(int position, RoundProgressBar statusBar, ImageView imageView) {
		if (GameFiles.isGameMissing(1) && position == 0) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0x66000000);
			imageView.setVisibility(View.VISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}
		else if (!GameFiles.isGameMissing(1) && position == 0) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0xffffff);
			imageView.setVisibility(View.INVISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}

		if (GameFiles.isGameMissing(2) && position == 1) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0x66000000);
			imageView.setVisibility(View.VISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}
		else if (!GameFiles.isGameMissing(2) && position == 1) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0xffffff);
			imageView.setVisibility(View.INVISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}

		if (GameFiles.isGameMissing(3) && position == 2) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0x66000000);
			imageView.setVisibility(View.VISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}
		else if (!GameFiles.isGameMissing(3) && position == 2) {
			((CourseGameController) getActivity()).progressBars.add(statusBar);
			statusBar.setColor(0xffffff);
			imageView.setVisibility(View.INVISIBLE);
			((CourseGameController) getActivity()).gameImages.add(imageView);
		}
	}

	private void bindList() {
		// Empties the controller's image list before rebinding, so images added by earlier
		// `getView` passes do not pile up. `progressBars` is not cleared here.
		if (((CourseGameController) getActivity()).gameImages != null && ((CourseGameController) getActivity()).gameImages.size() != 0) {
			((CourseGameController) getActivity()).gameImages.clear();
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GameCourseClickListener(this));
	}

	/**
	 * Each call replaces the list and sets the adapter again, which redraws every row.
	 */
	public void setCourses(List<GameCourse> cs) {
		this.courses = cs;
		bindList();
	}

	public Map<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}
}
