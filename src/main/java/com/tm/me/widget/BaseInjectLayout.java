/*
 * Hosts an inflated layout inside a FrameLayout. Both constructors call initContext, which stores
 * the context, inflates the resource from getLayoutId, adds it as a full-size child and passes it
 * to InjectionUtils.injectView with this view. All of this runs inside the superclass constructor,
 * so subclass overrides run before the subclass's own field initialisers.
 */
package com.tm.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tm.ml.ioc.InjectionUtils;

public abstract class BaseInjectLayout extends FrameLayout {
	private Context context;
	private View rootView;
	public BaseInjectLayout(Context context) {
		super(context);
		initContext(context);
	}

	public BaseInjectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	private void setContextView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// With a null parent the root's XML layout params are not applied; the MATCH_PARENT params
		// on the next line decide its size.
		View root = inflater.inflate(getLayoutId(), null);
		this.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView = root;
		InjectionUtils.injectView(root, this);
	}

	protected abstract int getLayoutId();

	protected void initContext(Context context) {
		this.context = context;
		setContextView(context);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Does nothing here; SearchView overrides it to remove the listener it registered.
	 */
	public void release() {

	}
	protected View getCustomRootView() {
		return rootView;
	}
}
