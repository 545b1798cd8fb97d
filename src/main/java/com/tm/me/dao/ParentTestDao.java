/*
 * Returns the ids of ParentTest rows whose age range contains the given age, logging each id.
 * Returns null rather than an empty list when none match.
 */
package com.tm.me.dao;

import com.tm.me.dao.base.ParentTest;
import com.tm.me.crash.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * ParentTest相关的数据库操作类
 */

public class ParentTestDao {
	public static List<Integer> findParentTestIdsByAge(int age) {
		List<Integer> results = new ArrayList<Integer>();
		List<ParentTest> evaluations;
		// Both bounds are inclusive: with ageStart 2 and ageEnd 4, ages 2 through 4 match.
		evaluations = DataSupport.where("ageStart <= ? and ageEnd>= ?", String.valueOf(age), String.valueOf(age)).find(ParentTest.class);
		if (evaluations == null || evaluations.size() == 0) {
			return null;
		}
		for (int index = 0; index < evaluations.size(); index++) {
			results.add((evaluations.get(index)).getId());
		}
		for (int index = 0; index < results.size(); index++) {
			AppLog.i("%s", "题号:" + results.get(index));
		}
		return results;
	}
}
