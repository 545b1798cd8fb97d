/*
 * Static helpers that let a touched view stop an enclosing NDViewPager from taking over its
 * gesture. On down the pager is told not to intercept, and on up or cancel interception is allowed
 * again.
 */
package com.nd.utilities.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewTouchControl
{
    public static void disallowViewPager(View view, MotionEvent event)
    {
        ViewParent view1 = getView(view);

        if (view1 != null && view1 instanceof NDViewPager)
        {
            switch (event.getAction())
            {
                case android.view.MotionEvent.ACTION_DOWN:
                    ((ViewGroup)view1).requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ((ViewGroup)view1).requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
    }

    /** Finds the nearest NDViewPager among the first 8 ancestors of the view. */
    public static ViewParent getView(View view)
    {
        int i;
        ViewParent parent;
        // If no NDViewPager is found within 8 levels, the loop ends on whatever ancestor or null
        // it reached, so callers check instanceof before using the result.
        for (i = 0, parent = view.getParent(); ++i <= 8 && parent != null; parent = parent.getParent())
        {
            if (parent instanceof NDViewPager)
            {
                break;
            }
        }
        return parent;
    }

}
