/*
 * Abstract full-screen popup. A subclass supplies layoutId, which the constructor inflates as the
 * content view. The popup is focusable and resizes for the soft keyboard, and show places it at
 * the bottom of the anchor's window.
 */
package com.tm.ml.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class TPopupView extends PopupWindow {

	private Context mContext;
	private View mView;
	private View mAnchor;

	public TPopupView(Context context, View anchor) {
		super(context);
		mAnchor = anchor;
		this.mContext = context;
		init();
	}

	private void init() {
		
		// layoutId runs from the superclass constructor before the subclass's fields are
		// initialised, so it must not depend on them.
		mView = LayoutInflater.from(mContext).inflate(layoutId(), null);
		setContentView(mView);

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);

		setBackgroundDrawable(new BitmapDrawable());
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		

		
		
	}

	@Override
	public View getAnchor() {
		return mAnchor;
	}

	public Context getContext() {
		return mContext;
	}

	public View getView() {
		return mView;
	}

	public void show() {
		// The anchor only supplies the window; BOTTOM gravity with zero offsets puts the popup on
		// the window's bottom edge.
		showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
	}
	
	public void dismissWidthDelay(int milis){
		// For example, dismissWidthDelay(2000) queues the dismissal on the content view and runs
		// it about two seconds later.
		getView().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				TPopupView.this.dismiss();
			}
		}, milis);
	}

	public abstract int layoutId();
}
