/*
 * Page-change listener for GuideView's pager; all three callbacks are empty, so scrolling or
 * selecting a page triggers no action.
 */
package com.tm.me.module.boot;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideView view;

	GuidePageChangeListener(GuideView view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
	}
}
