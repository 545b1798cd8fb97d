/*
 * Persisted, Serializable question from a stage evaluation survey: its text, order number, type,
 * score and chosen answer, linked to a survey by surverId. It has only plain getters and setters.
 * Serializable lets whole instances travel wherever Java serialization is used, such as between
 * components.
 */
package com.tm.me.dao;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * EvaluationInfo
 * 
 * 阶段评估测试
 * 
 */
public class EvaluationInfo extends DataSupport implements Serializable{

	/** 答案 */
	private int answer;
	/** 问题内容 */
	private String context;
	/** 题目的序号 */
	private int number;
	/** 题目的分数 */
	private float score;
	/** 问卷id */
	private String surverId;
	/** 题目的类型 */
	private int type;

	public int getAnswer() {
		return answer;
	}

	public String getContext() {
		return context;
	}

	public int getNumber() {
		return number;
	}

	public float getScore() {
		return score;
	}

	public String getSurverId() {
		return surverId;
	}

	public int getType() {
		return type;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSurverId(String surverId) {
		this.surverId = surverId;
	}

	public void setType(int type) {
		this.type = type;
	}

}
