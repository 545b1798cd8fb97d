/*
 * Popup with a content area, title, optional subtitle, icon and an action text above a confirm
 * view, built from the layout returned by layoutId(). The constructor sets the click listener on
 * the injected confirm view right after super, so the base popup must have filled it by then.
 * Tapping confirm runs the Runnable from setClickAction. Text setters write straight into the
 * injected views.
 */
package com.tm.me.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BasePopupView;
import com.tm.ml.ioc.InjectView;

public class MessageView extends BasePopupView implements View.OnClickListener {

	@InjectView(id = R.id.msgContentView)
	private View contentView;
	@InjectView(id = R.id.confirmView)
	private View confirmView;
	@InjectView(id = R.id.msgTitleView)
	private TextView titleView;
	@InjectView(id = R.id.actionIconView)
	private ImageView iconView;
	@InjectView(id = R.id.msgSubtitleView)
	private TextView subtitleView;
	@InjectView(id = R.id.msgTextView)
	private TextView actionText;

	private Runnable clickAction;

	public MessageView(Context context, View anchor) {
		super(context, anchor);

		confirmView.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.pop_window_simple_action_message;
	}

	@Override
	public void onClick(View v) {
		// A click with no action set is ignored.
		if (v == confirmView) {
			if (clickAction != null) {
				clickAction.run();
			}
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setContentSize(int width, int height) {
		// The cast requires contentView's parent in the layout to be a LinearLayout; width and
		// height are pixel sizes or layout constants such as MATCH_PARENT.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		contentView.setLayoutParams(layoutParams);
	}

	public void setClickAction(Runnable action) {
		clickAction = action;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void showSubtitle() {
		// setSubtitle only sets the text; this call is what makes the subtitle view visible.
		subtitleView.setVisibility(View.VISIBLE);
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setActionText(String text) {
		// Writes to the msgTextView view.
		actionText.setText(text);
	}
}
