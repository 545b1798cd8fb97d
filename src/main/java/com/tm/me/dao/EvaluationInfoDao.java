/*
 * Persists per-question EvaluationInfo rows for a survey. createEvaluationInfos stores one row per
 * question of an HSelfEvaluation response, numbered by position. updateAnswer later records an
 * answer on the row with that survey id and number. The list finders turn empty results into null,
 * so callers must null-check.
 */
package com.tm.me.dao;

import com.tm.me.dao.base.ParentTestShowResult;
import com.tm.me.request.HSelfEvaluation;
import com.tm.me.request.HSelfEvaluationTest;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 评估 存数据库的dao
 */

public class EvaluationInfoDao {
	
	/*
	 * 存入本地数据库
	 */
	public static void saveEvaluationInfos(List<EvaluationInfo> infos) {
		DataSupport.saveAll(infos);
	}
	
	/**
	 * Matches on the surverId column as it is spelled. Returns null, not an empty list, when no
	 * row has this survey and type.
	 */
	public static List<EvaluationInfo> findEvaluationInfos(String surveyID, int type) {
		List<EvaluationInfo> infos;
		infos = DataSupport 
				.where("surverId = ? and type =?", surveyID, String.valueOf(type)).find(EvaluationInfo.class);
		if (infos == null || infos.size() == 0) {
			return null;
		}
		return infos;
	}
	
	/**
	 * Only the first row with this survey id and question number is updated. If none exists, the
	 * answer is dropped silently.
	 */
	public static void updateAnswer(String surveyID, int answer, int number) {
		List<EvaluationInfo> infos = null;
		infos = DataSupport.where("surverId = ? and number = ?", surveyID, String.valueOf(number)).find(EvaluationInfo.class);
		if (infos == null || infos.size() == 0) {
			return;
		}
		EvaluationInfo evaluationInfo = infos.get(0);
		evaluationInfo.setAnswer(answer);
		evaluationInfo.save();
		return;
	}
	
	/**
	 * Numbers are 0-based list positions, so the third question becomes number 2, which is the
	 * value updateAnswer must later be given. Each list item is cast to HSelfEvaluationTest and
	 * saved on its own.
	 */
	public static void createEvaluationInfos(String surveyID, int type, HSelfEvaluation evas) {
		if (evas == null || evas.getParentsTestVO() == null || evas.getParentsTestVO().size() == 0) {
			return;
		}
		for (int index = 0; index < evas.getParentsTestVO().size();index++){
			EvaluationInfo eva = new EvaluationInfo();
			eva.setSurverId(surveyID);
			eva.setContext(((HSelfEvaluationTest) evas.getParentsTestVO().get(index)).getTitle());
			eva.setNumber(index);
			eva.setType(type);
			eva.save();
		}
	}
	
	public static List<EvaluationInfo> findAllEvaluationInfos() {
		List<EvaluationInfo> infos = null;
		infos = DataSupport.findAll(EvaluationInfo.class);
		if (infos == null || infos.size() == 0)
			return null;
		return infos;
	}
	
	/**
	 * Both age bounds are inclusive: a row with ageStart 3 and ageEnd 5 matches ages 3, 4 and 5.
	 */
	public static List<ParentTestShowResult> findParentTestShowResultsByAge(int age) {
		return DataSupport.where("ageEnd>=? and  ageStart<=? ", String.valueOf(age), String.valueOf(age)).find(ParentTestShowResult.class);
	}
}
