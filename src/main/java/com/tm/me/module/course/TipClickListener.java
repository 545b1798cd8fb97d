/*
 * Learn-more click handler that opens the fragment's tip dialog, titled with the first tip's
 * purpose and showing the fixed text given here as its body.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.request.HEveryDayTip;

import java.util.List;

class TipClickListener implements View.OnClickListener {

	final EverydayFragment fragment;
	private final List tips;
	
	TipClickListener(EverydayFragment fragment,List tips)
	{
		this.fragment=fragment;
		this.tips=tips;
	}

	@Override
	public void onClick(View v) {
		
		// Reads index 0 at click time; showTips attaches this listener only for non-empty lists.
		fragment.showTipDialog(((HEveryDayTip)tips.get(0)).getPurpose(), "知道更多");
	}
}
