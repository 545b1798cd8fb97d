/*
 * Collects the current child's test history by computing the child's age and age group, then
 * asking TestResultRepository for the tests with a TestListCallback that appends report items to a
 * list.
 */
package com.tm.me.module.growth;

import android.content.Context;

import com.tm.me.base.BaseModel;
import com.tm.me.dao.Profile;
import com.tm.me.data.TestResultRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoader extends BaseModel {
	private Context context;

	public HistoryLoader(Context context) {
		this.context = context;
	}

	public void loadHistory(ResultCallback<List<TestReportData>> callback) {
		List<TestReportData> items = new ArrayList<TestReportData>();
		
		Profile profile = UserSession.getInstance().getCurrentProfile();
		int age = TimeUtil.yearsSince(profile.getBirthday());
		int ageGroup = ScoreResult.ageGroup(age);
		TestResultRepository.getInstance().loadTests(profile.getChildId(), 99, new TestListCallback(this, ageGroup, items, age));
		// The caller gets the same list object right after loadTests returns, holding whatever
		// TestListCallback has appended by then.
		callback.onResult(items);
	}
}
