/*
 * A ViewPager whose touch handling is governed by one flag set through setScroll.
 */
package com.tm.me.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewScrollViewPager extends ViewPager {

	private boolean scrollEnabled = false;

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setScroll(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public ViewScrollViewPager(Context context) {
		super(context);
	}

	public ViewScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the flag is true it neither intercepts nor handles touches, so swipes do not
		// change pages and only setCurrentItem does; when it is false, standard paging applies.
		return scrollEnabled ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled ? false : super.onTouchEvent(ev);
	}

}
