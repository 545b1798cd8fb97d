/*
 * Pairs one HEveryDayContent with a list of HEverydayListStroy entries. The setters keep the given
 * references, so later edits to that list show through the getter.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

import java.util.List;

public class HEveryDayListContentVO extends BaseEntity{
	private HEveryDayContent mHEveryDayContent;
	private List<HEverydayListStroy> mHEverydayListStroy;
	
	public HEveryDayContent getmHEveryDayContent() {
		return mHEveryDayContent;
	}

	public List<HEverydayListStroy> getmHEverydayListStroy() {
		return mHEverydayListStroy;
	}

	public void setmHEveryDayContent(HEveryDayContent mHEveryDayContent) {
		this.mHEveryDayContent = mHEveryDayContent;
	}

	public void setmHEverydayListStroy(List<HEverydayListStroy> mHEverydayListStroy) {
		this.mHEverydayListStroy = mHEverydayListStroy;
	}
}
