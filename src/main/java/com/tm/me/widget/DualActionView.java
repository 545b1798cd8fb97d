/*
 * Popup with a content area, a title, a left view and a right button, built from the layout
 * returned by layoutId(). The constructor sets click listeners on the injected fields right after
 * super, so the base popup must have filled them by then. A click on either side runs the Runnable
 * set for that side. setContentSize resizes the content area.
 */
package com.tm.me.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BasePopupView;
import com.tm.ml.ioc.InjectView;

public class DualActionView extends BasePopupView implements View.OnClickListener {

	@InjectView(id = R.id.msgContentView)
	private View contentView;
	@InjectView(id = R.id.leftView)
	private View leftView;
	@InjectView(id = R.id.rightButton)
	private Button rightButton;
	@InjectView(id = R.id.msgTitleView)
	private TextView titleView;

	private Runnable leftAction, rightAction;

	public DualActionView(Context context, View anchor) {
		super(context, anchor);

		leftView.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.pop_window_simple_icon_message_1;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, and a side with no action set ignores the click.
		if (v == leftView) {
			if (leftAction != null) {
				leftAction.run();
			}
		} else if (v == rightButton) {
			if (rightAction != null) {
				rightAction.run();
			}
		}
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentSize(int width, int height) {
		// The cast requires contentView's parent in the layout to be a LinearLayout; width and
		// height are pixel sizes or layout constants such as MATCH_PARENT.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		contentView.setLayoutParams(layoutParams);
	}

	public void setLeftAction(Runnable action) {
		leftAction = action;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setRightAction(Runnable action) {
		rightAction = action;
	}
}
