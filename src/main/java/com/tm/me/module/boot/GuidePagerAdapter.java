/*
 * Serves GuideFragment's pages list to a ViewPager. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, so isViewFromObject compares by
 * identity. destroyItem removes the view at the position. The views come from the list and are
 * never created here.
 */
package com.tm.me.module.boot;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideFragment fragment;

	GuidePagerAdapter(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragment.pages.get(position));
	}

	@Override
	public int getCount() {
		// pages stays null until GuideFragment.onCreateView runs, so the pager sees no pages
		// before then.
		if (fragment.pages != null) {
			return fragment.pages.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = fragment.pages.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View obj, Object container) {
		return obj == container;
	}
}
