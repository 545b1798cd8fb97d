/*
 * Base popup that binds child views into its fields through InjectionUtils as soon as the
 * TPopupView constructor has built the view.
 */
package com.tm.me.base;

import android.content.Context;
import android.view.View;

import com.tm.ml.ioc.InjectionUtils;
import com.tm.ml.view.TPopupView;

public abstract class BasePopupView extends TPopupView
{

	public BasePopupView(Context context, View view)
	{
		super(context, view);
		InjectionUtils.injectView(this.getView(), this);
	}

	@Override
	public int layoutId()
	{
		return 0;
	}

}
