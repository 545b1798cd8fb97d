/*
 * Turns the weekly report entries passed in the intent extras under "weeklyReport" into
 * LessonItems and shows them. No model is used. Each entry's first value picks a title through
 * getItemText, and its second value chooses between a praise subtitle and an improvement subtitle.
 */
package com.tm.me.module.course;

import android.os.Bundle;

import com.tm.me.base.BaseController;
import com.tm.me.request.HWeeklyReport;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyReportController extends BaseController{

	private LessonListFragment view;
	
	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		view = new LessonListFragment();
		
		return view;
	}
	
	public String getItemText(int id) {
		// Ids 10, 11 and 12 map to three fixed titles; any other id gives an empty title.
		if(id == 10) {
			return "在营造适合孩子专注的环境方面";
		}else if(id == 11) {
			return "在对孩子提出合理要求方面";
		}else if(id == 12) {
			return "关于自身的专注习惯";
		}else {
			return "";
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void onInitComplete() {
		Bundle bundle = (Bundle) getIntent().getExtras();
		List<HWeeklyReport> reports = null;
		try {
			// A missing bundle, a missing extra or a wrong type leaves reports null, and an empty
			// list is shown.
			reports = (List<HWeeklyReport>) bundle.getSerializable("weeklyReport");
		} catch (Exception e) {
		}
		List<LessonItem> items = new ArrayList<LessonItem>();
		LessonItem item;
		if(reports != null) {
			// Two independent counters, one per kind, each cycling 1, 2: three praised entries get
			// levels 1, 2 and 1.
			int starPos = 1, goodPos = 1;
			for(int i = 0; i < reports.size(); i++) {
				HWeeklyReport report1 = reports.get(i);
				item = new LessonItem();
				// A second value of 0 marks the item selected with the praise subtitle; any other
				// value gives the improvement subtitle.
				if(report1.getSecondValue() == 0) {
					item.setSelected(true);
					item.setLevel(starPos++);
					if(starPos == 3) starPos = 1;
					item.setSubtitle("您表现很好，请继续保持");
				}else {
					item.setSelected(false);
					item.setLevel(goodPos++);
					if(goodPos == 3) goodPos = 1;
					item.setSubtitle("您还有一些细节没有做到位，继续加油！");
				}
				item.setTitle(getItemText(report1.getFirstValue()));
				items.add(item);
			}
		}
		
		view.showItems(items);
		
	}
}
