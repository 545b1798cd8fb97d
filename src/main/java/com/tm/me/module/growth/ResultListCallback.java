/*
 * Turns the per-dimension results of one test into ResultItem entries, appended to the list owned
 * by that test's TestReportData.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.AttentionDimension;

import java.util.List;

class ResultListCallback implements ResultCallback<List<TestResult>> {
	final TestListCallback parent;
	private final int ageGroup;
	private final List items;
	private final int birthday;

	ResultListCallback(TestListCallback parent, int ageGroup, int month, List list) {
		this.parent = parent;
		this.ageGroup = ageGroup;
		this.birthday = month;
		this.items = list;
	}

	public void onResult(List<TestResult> list) {
		// A null list adds nothing.
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); ++i) {
			final ResultItem resultItem = new ResultItem();
			TestResult result = list.get(i);
			resultItem.colorLevel = result.getPropertyID();
			resultItem.score = result.getValue();
			// Age group 1 uses a fixed rank of 2, with icon type 2 for values of 2 or more and 4
			// otherwise; other groups take the rank from the standard score and the icon from
			// levelFromScore.
			if (ageGroup == 1) {
				resultItem.rank = 2;
				resultItem.iconType = (result.getValue() >= 2) ? 2 : 4;
			} else {				
				resultItem.rank = ScoreRepository.getInstance().getScore(ageGroup, result.getPropertyID());
				resultItem.iconType = ScoreResult.levelFromScore((float) result.getValue());
			}
			// The comment text is looked up with the value held in birthday, which is the age that
			// TestListCallback passes in; without a match, subtitle and hint stay unset.
			Property property = PropertyDao.findProperty(birthday, String.valueOf(result.getValue()), result.getPropertyID());
			if (property != null) {
				resultItem.subtitle = property.getComment();
				resultItem.hint = property.getRecommend();
			}
			resultItem.title = AttentionDimension.getDimensionTitle(resultItem.colorLevel);
			this.items.add(resultItem);
		}
	}
}
