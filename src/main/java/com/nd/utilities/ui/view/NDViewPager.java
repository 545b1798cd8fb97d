/*
 * ViewPager whose page scrolls run at a settable fixed duration and whose dragging can be switched
 * off. The constructors swap in a FixedSpeedScroller by reflection. The page accessors translate
 * between real page indices and positions shifted by the leading placeholder page of
 * NDPagerAdapter. When nested inside another NDViewPager, it asks that outer pager not to
 * intercept a gesture from down until up or cancel.
 */
package com.nd.utilities.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.nd.utilities.logger.Logger;

import java.lang.reflect.Field;

public class NDViewPager extends ViewPager
{
    /**
     * Scroll duration in milliseconds used for every page change; setDefaultDuration restores 100.
     */
    int mDuration = 100;

    public NDViewPager(Context context)
    {
        super(context);
        setViewPagerSpeed();
    }

    public NDViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setViewPagerSpeed();
    }

    public boolean isCanMove = true;

    private void setViewPagerSpeed()
    {
        try
        {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);     

            // Replaces ViewPager's private scroller field; if the field is missing or inaccessible
            // the stack trace is printed and the default scroller stays in place.
            field.set(this, new FixedSpeedScroller(this, getContext(), new AccelerateInterpolator()));//Set interpolator
        }
        catch (Exception e)
        {
            e.printStackTrace(); 
        }
    }

    public View getChildAtItem(int item)
    {
        Logger.e(getClass(), "item:"+(item+1));
        try
        {
            // Child order does not follow page order, so the page position is read from each
            // child's layout params.
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                // Matches padded position item+1, so real page 0 is the child whose layout
                // position is 1; decor views are skipped.
                if (!lp.isDecor && field.getInt(lp) == item + 1)
                    return child;
            }
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Falls back to assuming that the child index equals the padded position when
            // reflection fails.
            return getChildAt(item + 1);
        }
    }

    public int getCurrentPage()
    {
        // Subtracts the leading placeholder, e.g. current item 3 gives page 2.
        return getCurrentItem() - 1;
    }

    public int getDuration()
    {
        return mDuration;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean ret = false;
        try
        {
            if (isCanMove)
            {
                // The search starts at this view's parent, so the result is an enclosing pager,
                // never this one.
                ViewParent parent = ViewTouchControl.getView(this);

                if (parent != null && parent instanceof NDViewPager)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            ((ViewGroup)parent).requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            ((ViewGroup)parent).requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Any exception is printed and the event is reported as not intercepted.
            ret = super.onInterceptTouchEvent(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            // With moving disabled the event is not consumed, so drags do not move pages.
            if (isCanMove)
                return super.onTouchEvent(event);
            else return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void setCanMove(boolean move)
    {
        isCanMove = move;
    }

    public void setCurrentPage(int page)
    {
        setCurrentItem(page + 1);
    }

    public void setDefaultDuration()
    {
        mDuration = 100;
    }

    public void setDuration(int duration)
    {
        mDuration = duration;
    }

}
