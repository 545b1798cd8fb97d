/*
 * Scroller that ignores the duration ViewPager asks for and runs every scroll over the owning
 * NDViewPager's mDuration instead. The value is read at the start of each scroll, so a change made
 * through setDuration applies to the next page change.
 */
package com.nd.utilities.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedSpeedScroller extends Scroller
{

    final NDViewPager viewPager;
    
    public FixedSpeedScroller(NDViewPager viewPager, Context context)
    {
        super(context);
        this.viewPager = viewPager;
    }


    public FixedSpeedScroller(NDViewPager viewPager, Context context, Interpolator interpolator)
    {
        super(context, interpolator);
        this.viewPager = viewPager;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) 
    {
        super.startScroll(startX, startY, dx, dy, viewPager.mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, this.viewPager.mDuration );  // viewPager.mDuration is here used to control your time
    }

}
