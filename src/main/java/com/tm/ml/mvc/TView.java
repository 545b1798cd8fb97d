/*
 * Base for the screen side of a TController: initView stores the activity, runs onPreInit, sets
 * the view from onCreateLayout as content, injects InjectView fields and then runs onInit, so
 * views can't be reached before the layout is set but can be in onInit.
 */
package com.tm.ml.mvc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tm.ml.ioc.InjectionUtils;

public abstract class TView {


    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 返回 R.layout.xxxx
     */
    public abstract int getLayoutId();


    /**
     * 在布局之前的初始化
     */
    protected void onPreInit() {

    }

    /**
     * 在服务周期结束之前，可以做一些资源释放，比如服务，handler等等
     */
    public void onDestrory() {

    }

    protected View onCreateLayout() {
        return getViewFromLayout(getLayoutId());
    }

    /**
     * 初始化各个布局
     */
    protected void onInit() {

    }

    public View getView() {
        // Reads back the root set by setContentView as the first child of the window's content
        // frame; null before any layout is set.
        ViewGroup group = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (group.getChildCount() > 0) {
            return group.getChildAt(0);
        } else {
            return null;
        }
    }


    void initView(Activity activity) {
        this.mActivity = activity;
        onPreInit();
        activity.setContentView(onCreateLayout());
        InjectionUtils.injectView(activity, this);
        onInit();
    }


    public View getViewFromLayout(int layoutId) {
        if (getActivity() == null) {
            try {
                throw new Exception("activity is null, you can call this method in the onInit");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null root inflates the layout without attaching it, leaving setContentView to place
        // it.
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }
}
