/*
 * Builds one TestReportData per loaded test, appends it to the list that HistoryLoader hands to
 * its caller, and starts a nested result lookup for each test.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Test;
import com.tm.me.data.TestResultRepository;
import com.tm.me.module.common.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class TestListCallback implements ResultCallback<List<Test>> {
	private final int ageGroup;
	private final List items;
	private final int age;
	final HistoryLoader loader;
	SimpleDateFormat dateFormat;

	TestListCallback(HistoryLoader loader, int ageGroup, List list, int age) {
		this.loader = loader;
		this.ageGroup = ageGroup;
		this.items = list;
		this.age = age;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public void onResult(List<Test> value) {
		if (value == null) {
			return;
		}
		for (int index = 0; index < value.size(); ++index) {					
			final TestReportData item = new TestReportData();
			Test test = value.get(index);
			// code holds the end date formatted as yyyy-MM-dd, and the adapter shows it as the row
			// title.
			item.code = dateFormat.format(new Date(test.getEndTime()));
			item.score = (int) test.getScore();
			if (ageGroup == 1) {
				item.type = (test.getScore() >= 2) ? 2 : 4;
			} else {
				// Outside age group 1 the score is cast to int before levelFromScore, dropping any
				// fraction, while group 1 compares the uncast score with 2.
				item.type = ScoreResult.levelFromScore((float) (int) test.getScore());
			}
			// The result list is attached right away and filled by ResultListCallback as
			// calculateResults reports.
			final List<ResultItem> items = new ArrayList<ResultItem>();
			TestResultRepository.getInstance().calculateResults(test.getSurveyID(), new ResultListCallback(this, ageGroup, age, items));
			item.items = items;
			this.items.add(item);
		}
	}
}
