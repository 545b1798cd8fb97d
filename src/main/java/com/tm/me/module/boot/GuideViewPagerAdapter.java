/*
 * Serves GuideView's pages list to the ViewPager and hands each stored view back as its own page
 * key. isViewFromObject therefore compares by identity, and destroyItem removes the view at that
 * position.
 */
package com.tm.me.module.boot;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuideViewPagerAdapter extends PagerAdapter {
	final GuideView view;

	GuideViewPagerAdapter(GuideView view) {
		this.view = view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(view.pages.get(position));
	}

	@Override
	public int getCount() {
		if (view.pages != null) {
			return view.pages.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The local named view shadows the field, so the field is reached through
		// GuideViewPagerAdapter.this.
		View view = GuideViewPagerAdapter.this.view.pages.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
