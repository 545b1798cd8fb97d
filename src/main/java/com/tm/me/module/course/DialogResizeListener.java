/*
 * One-shot layout listener that runs once the tip dialog's title view has been laid out. It
 * records the title's height on the fragment and resizes the dialog from it. The height is capped
 * at the fragment's maximum, raised to at least 250dp, or otherwise set to the measured height
 * plus 100 px.
 */
package com.tm.me.module.course;

import android.view.ViewTreeObserver;

import com.tm.ml.utils.Unit;

class DialogResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final EverydayFragment fragment;
	
	DialogResizeListener(EverydayFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so the resize happens once per registration;
		// showTipDialog adds a new listener on every call.
		fragment.dialog.getTitleView().getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		fragment.measuredDialogHeight = fragment.dialog.getTitleView().getHeight();

		if (fragment.measuredDialogHeight > fragment.dialogMaxHeight)
		{
			// The capped branch keeps the content view's current width rather than dialogWidth.
			fragment.dialog.setContentSize(fragment.dialog.getContentView()
					.getLayoutParams().width, fragment.dialogMaxHeight);
		} else if (fragment.measuredDialogHeight < Unit.dp2px(fragment.getActivity(), 250))
		{

			fragment.dialog.setContentSize(fragment.dialogWidth,
					Unit.dp2px(fragment.getActivity(), 250));
		} else
			fragment.dialog.setContentSize(fragment.dialogWidth,
					fragment.measuredDialogHeight + 100);
	}

}
