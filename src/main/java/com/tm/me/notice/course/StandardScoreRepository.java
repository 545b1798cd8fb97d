/*
 * Refreshes the locally stored standard scores for one scope. When the DAO returns AbilityStandard
 * rows, every StandardScore stored for that age is deleted and one score is saved per row, using
 * scope id as age and property id as type.
 */
package com.tm.me.notice.course;

import com.tm.me.api.ToggleApi;
import com.tm.me.base.ContextProvider;
import com.tm.me.dao.StandardScore;
import com.tm.me.dao.StandardScoreDao;
import com.tm.me.dao.base.AbilityStandard;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

public class StandardScoreRepository extends ContextProvider implements
		ToggleApi {

	@Override
	public void setFlag(int data, ResultCallback<Boolean> callback) {

		List<AbilityStandard> list = StandardScoreDao
				.findAbilityStandardsByScope(data);
		if (list != null) {
			StandardScoreDao.deleteStandardScoresByAge(data);
			for (int i = 0; i < list.size(); i++) {
				StandardScore score = new StandardScore();
				score.setAge(list.get(i).getScopeId());
				score.setValue(list.get(i).getValue());
				score.setType(list.get(i).getPropertyId());
				StandardScoreDao.saveStandardScore(score);
			}
		}
		// The callback is optional and, when given, always receives true, whether or not any rows
		// were found.
		if (callback != null) {
			callback.onResult(true);
		}
	}

}
