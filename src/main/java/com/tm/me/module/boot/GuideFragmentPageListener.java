/*
 * Page listener attached to GuideFragment's ViewPager that reacts only to page selection; scroll
 * progress and state changes are ignored.
 */
package com.tm.me.module.boot;

import android.support.v4.view.ViewPager;

/**
 * Swiping onto the trailing blank page ends the guide.
 */
class GuideFragmentPageListener implements ViewPager.OnPageChangeListener {
	final GuideFragment fragment;

	GuideFragmentPageListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// pages.size() - 1 is the last index, so with 4 pages, selecting index 3 finishes the
		// guide.
		if (position == fragment.pages.size() - 1) {
			fragment.notifyFinish();
		}
	}
}
