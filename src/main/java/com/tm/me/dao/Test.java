/*
 * Persisted, Serializable record of one test run for a child: start and end time, score, remark,
 * survey ids, type, sync flag, and the highest level reached in interrupted and uninterrupted
 * modes. The type field takes one of the TEST_TYPE constants declared here. Completion is tracked
 * twice: complete for the local run and completeForNet for the network side, and each is set on
 * its own.
 */
package com.tm.me.dao;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Test
 */
public class Test extends DataSupport implements Serializable{

	/**
	 * Values for the type field, following its comment: 1 for a question survey, 2 for a game and
	 * 3 for a combined test. Static getters exist only for the first two.
	 */
	public static final int TEST_TYPE_QUESTION = 1;
	public static final int TEST_TYPE_GAME = 2;
	public static final int TEST_TYPE_TOTAL = 3;

	/**
	 * 获取游戏测试TestType
	 * 
	 * @return
	 */
	public static int getTestTypeGame() {

		return TEST_TYPE_GAME;
	}

	/**
	 * 获取问卷测试TestType
	 * 
	 * @return
	 */
	public static int getTestTypeQuestion() {
		return TEST_TYPE_QUESTION;
	}

	private long childId;
	private long endTime;

	private String remark;

	private double score;
	/** startTime */
	private long startTime;

	
	/**
	 * 最好关卡的成绩是否正确，正确为 true
	 */
	private boolean isBestLevelChooseRight = false;

	/** 中断模式最大关卡数 */
	private int interruptedModeMaxLevel = 0;
	/**
	 * 测试是否被中断
	 */
	private boolean interrupted = false;
	/**
	 * 测试是否完成.完成为 true.
	 */
	private boolean complete;
	/**
	 * 网络端测试是否完成.完成为 true.
	 */
	private boolean completeForNet = false;
	/**
	 * 问卷的ID，存储json,例如[1,2,3]
	 */
	private String surveyID;
	/**
	 * Same 0/1 convention as EventInfo's syncFlag. A new Test starts at 0, meaning unsynced,
	 * because the field has no initializer.
	 */
	private int syncFlag;// 同步标志，0为未同步，1已同步
	/**
	 * Holds one of TEST_TYPE_QUESTION, TEST_TYPE_GAME or TEST_TYPE_TOTAL. It starts at 0, which
	 * matches none of them until it is set.
	 */
	private int type;// 此次测试类型，包括：问卷，游戏，综合

	/**
	 * 非中断模式最大关卡数
	 */
	private int notInterruptedModeMaxLevel = 0;

	public long getChildId() {
		return childId;
	}

	public long getEndTime() {
		return endTime;
	}
	
	/**
	 * Both level counters start at 0 and change only through their setters.
	 */
	public int getInterruptedModeMaxLevel() {
		return interruptedModeMaxLevel;
	}

	public int getNotInterruptedModeMaxLevel() {
		return notInterruptedModeMaxLevel;
	}

	public String getRemark() {
		return remark;
	}

	public double getScore() {
		return score;
	}
	
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @return 得到问卷ID
	 */
	public String getSurveyID() {
		// Returned as raw JSON text such as [1,2,3], not parsed into ids.
		return surveyID;
	}

	public int getSyncFlag() {
		return syncFlag;
	}

	public int getType() {
		return type;
	}

	/**
	 * @return 最好关卡的成绩是否正确的标志
	 */
	public boolean isBestLevelChooseRight() {
		// The field starts as false, so this reads false until setBestLevelChooseRight(true) is
		// called.
		return isBestLevelChooseRight;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isCompleteForNet() {
		// Starts as false and is changed only by setCompleteForNet, separately from complete.
		return completeForNet;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * 
	 * @param isBestLevelChooseRight
	 *            ： 最好关卡的成绩是否正确的标志
	 */
	public void setBestLevelChooseRight(boolean isBestLevelChooseRight) {
		this.isBestLevelChooseRight = isBestLevelChooseRight;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public void setCompleteForNet(boolean completeForNet) {
		this.completeForNet = completeForNet;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	public void setInterruptedModeMaxLevel(int interruptedModeMaxLevel) {
		this.interruptedModeMaxLevel = interruptedModeMaxLevel;
	}

	public void setNotInterruptedModeMaxLevel(int notInterruptedModeMaxLevel) {
		this.notInterruptedModeMaxLevel = notInterruptedModeMaxLevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(double score) {
		this.score = score;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}

	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}

	public void setType(int type) {
		this.type = type;
	}
}
