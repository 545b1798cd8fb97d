/*
 * Groups a list of HEveryDayTip items, a list of HEveryDayListContentVO entries and a flag. Each
 * field is read and written directly, with no copying.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

import java.util.List;

public class HEveryDay extends BaseEntity {
	private List<HEveryDayTip> mHEveryDayTip;
	private List<HEveryDayListContentVO> mListContentVO;
	/**
	 * Defaults to false until setBackLastLesson is called. The two lists stay null until set.
	 */
	private boolean isBackLastLesson;
	public List<HEveryDayTip> getmHEveryDayTip() {
		return mHEveryDayTip;
	}
	public List<HEveryDayListContentVO> getmListContentVO() {
		return mListContentVO;
	}
	public boolean isBackLastLesson() {
		return isBackLastLesson;
	}
	public void setBackLastLesson(boolean isBackLastLesson) {
		this.isBackLastLesson = isBackLastLesson;
	}
	public void setmHEveryDayTip(List<HEveryDayTip> mHEveryDayTip) {
		this.mHEveryDayTip = mHEveryDayTip;
	}
	public void setmListContentVO(List<HEveryDayListContentVO> mListContentVO) {
		this.mListContentVO = mListContentVO;
	}
	
	
}
