/*
 * Base TView that sends UI events to the default EventBus and can install a custom title bar. A
 * subclass returns a WindowFeatureProvider from createFeatureProvider. onPreInit then requests the
 * custom-title feature and onInit sets its layout, because Android needs the feature requested
 * before content is set.
 */
package com.tm.me.base;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tm.ml.mvc.TView;

import de.greenrobot.event.EventBus;

/**
 * 基础视图
 * @see TView
 */
public abstract class BaseView extends TView
{
	
	private EventBus eventBus;
	
	public void postEvent(BaseBean bean){
		getEventBus().post(bean);
	}
	
	public EventBus getEventBus(){
		// eventBus is never assigned in this class, so events go to the default bus.
		return eventBus == null ? EventBus.getDefault(): eventBus;
	}
	/** 隐藏输入法 */
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

		View focusView = getActivity().getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (focusView != null)
		{
			imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private WindowFeatureProvider featureProvider;
	
	protected WindowFeatureProvider createFeatureProvider(){
		return null;
	}
	
	@Override
	protected void onInit()
	{
		super.onInit();
		if (featureProvider != null)
		{
			//设置window
			getActivity().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, featureProvider.getFeatureId());
		}
	}
	
	@Override 
	protected void onPreInit()
	{
		super.onPreInit();
		featureProvider = createFeatureProvider();
		if (featureProvider != null)
		{
			getActivity().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
	}
}
