/*
 * Holds a survey id string and a list of HSelfEvaluationTest items. Both are stored by reference
 * and returned unchanged.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

import java.util.List;

public class HSelfEvaluation extends BaseEntity {
	private String surveyID;
	private List<HSelfEvaluationTest> ParentsTestVO;

	public List<HSelfEvaluationTest> getParentsTestVO() {
		return this.ParentsTestVO;
	}

	public String getSurveyID() {
		return this.surveyID;
	}

	public void setParentsTestVO(List<HSelfEvaluationTest> arg) {
		this.ParentsTestVO = arg;
	}

	public void setSurveyID(String arg) {
		this.surveyID = arg;
	}

}
