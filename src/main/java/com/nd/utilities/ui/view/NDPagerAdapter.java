/*
 * Base pager adapter that pads a multi-page set with a blank placeholder page at each end and
 * caches built page views by padded position. With N pages (N other than 1) the pager sees N+2
 * positions, and real page k lives at position k+1. The listener bounces any selection of an end
 * placeholder back to the nearest real page and reports real indices through onPageChanged.
 * Subclasses supply page views through instantiateItem(int) with a real index. Views are held
 * through soft references, reused while the garbage collector keeps them, and dropped on
 * notifyDataSetChanged.
 */
package com.nd.utilities.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.utilities.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class NDPagerAdapter extends PagerAdapter
{
    private Context    mContext;
    ViewGroup mViewPager;
    int mPageNum;
    /**
     * Keyed by padded pager position, not real page index; soft references let the system reclaim
     * off-screen pages under memory pressure, after which they are rebuilt on demand.
     */
    private Map<Integer, SoftReference<View>> mItemRef = new HashMap<Integer, SoftReference<View>>();

    public abstract Object instantiateItem(int position);

    public abstract void onPageChanged(int index);

    public NDPagerAdapter(Context context, ViewGroup vpView, int number)
    {
        mContext = context;
        mPageNum = number;
        mViewPager = vpView;
        // Only a real ViewPager gets the listener, so with any other container no bounce or
        // onPageChanged call happens; setOnPageChangeListener also replaces any listener set
        // before.
        if (mViewPager != null && mViewPager instanceof ViewPager)
        {
            ((ViewPager)mViewPager).setOnPageChangeListener(new PageChangeListener());
        }
    }

    /**
     * Maps the padded pager positions back to real pages and bounces the pager
     * off the placeholder pages at both ends.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageSelected(int position)
        {
            // Runs only when placeholders are in use (count N+2 above 2). For N=3 the count is 5:
            // selecting 0 jumps to 1, selecting 4 jumps to 3, and selecting 2 reports page 1.
            if (getCount() > 2)
            {
                Logger.d(getClass(), "index:" + position);
                if (mPageNum == 1)
                {
                    onPageChanged(position);
                }
                else
                {
                    if (position <= 0)
                    {
                        if (mViewPager instanceof ViewPager)
                        {
                            ((ViewPager)mViewPager).setCurrentItem(1);
                        }
                    }
                    else if (position >= mPageNum + 1)
                    {
                        if (mViewPager instanceof ViewPager)
                        {
                            ((ViewPager)mViewPager).setCurrentItem(mPageNum);
                        }
                    }
                    else if (position != 0)
                    {
                        onPageChanged(position - 1);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }

    private boolean   mIsSaveCache = true;

    @Override
    public void destroyItem(View view, int position, Object child)
    {
        // The view leaves the container but its soft reference stays in mItemRef, so a later
        // instantiateItem at this position can reattach the same view.
        Logger.d(getClass(), "destroyItem:" + view + ",pos:" + position + ",child:" + child);
        ((ViewGroup)view).removeView((View)child);

    }

    @Override
    public void finishUpdate(View container)
    {

    }

    public View getCacheViewAtIndex(int i){
        // Converts a real page index to a padded key, e.g. page 0 is read from key 1; returns null
        // if the page was never built or has been reclaimed.
        if(mPageNum!=1){
            i++;
        }
        
        return mItemRef.get(i) != null? mItemRef.get(i).get() : null;
    }
    
    @Override
    public int getCount()
    {
        return mPageNum == 1 ? mPageNum : mPageNum + 2;
    }

    public ViewGroup getViewPager()
    {
        return mViewPager;
    }

    @Override
    public Object instantiateItem(final View view, final int i)
    {
        final View v;
        // A cached view is reused only while caching is on and its referent still exists;
        // otherwise a new one is built and stored, even when caching is off.
        if (mIsSaveCache && mItemRef.get(i) != null && mItemRef.get(i).get() != null)
        {
            v = mItemRef.get(i).get();
        }
        else
        {
            if (mPageNum == 1)
                v = (View)instantiateItem(i);
            else
            {
                // The two end positions get empty placeholder views and never call the subclass.
                if (i == 0 || i == getCount() - 1)
                    v = new View(mContext);
                else
                {
                    Logger.d(getClass(), "instantiateItem:" + view + ",pos:" + i);
                    v = (View)instantiateItem(i - 1);
                }
            }
            mItemRef.put(i, new SoftReference<View>(v));
        }
        ((Activity)mContext).runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // A cached view may still belong to a container, and addView throws for a child
                // that already has a parent, so it is detached first; posting through
                // runOnUiThread requires mContext to be an Activity.
                if (v.getParent() != null)
                    ((ViewGroup)v.getParent()).removeView(v);
                ((ViewGroup)view).addView(v);
                Logger.d(getClass(), "end of add view:" + i);
            }
        });
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are the views themselves, so identity comparison is enough.
        return view == object;
    }

    public boolean mIsSaveCache()
    {
        return mIsSaveCache;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Cleared so every page is rebuilt by the subclass after the data changes.
        mItemRef.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    public void setSaveCache(boolean isSaveCache)
    {
        mIsSaveCache = isSaveCache;
    }

    @Override
    public void startUpdate(View container)
    {

    }
    
    public void removeCacheViewAtIndex(int index){
    	try {
    		// Same real-to-padded shift as getCacheViewAtIndex; failures are ignored.
    		if(mPageNum!=1){
                index+=1;
            }
			mItemRef.remove(index);
		} catch (Exception e) {
			//Ignore the exception.
		}
    }
}
