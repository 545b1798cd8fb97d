/*
 * Popup for a message with a title and a confirm view, built from the layout returned by
 * layoutId(). The constructor sets the click listener on the injected confirm view right after
 * super, so the base popup must have filled it by then. Tapping confirm runs the Runnable from
 * setClickAction. The title and message setters write straight into the injected text views.
 */
package com.tm.me.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BasePopupView;
import com.tm.ml.ioc.InjectView;

public class SimpleMessageView extends BasePopupView implements View.OnClickListener {

	@InjectView(id = R.id.msgTitleView)
	private TextView titleView;
	@InjectView(id = R.id.msgTextView)
	private TextView messageView;
	@InjectView(id = R.id.confirmView)
	private View confirmView;
	@InjectView(id = R.id.msgContentView)
	private View contentView;

	private Runnable clickAction;

	public SimpleMessageView(Context context, View anchor) {
		super(context, anchor);

		confirmView.setOnClickListener(this);
	}

	@Override
	public int layoutId() {
		return R.layout.pop_res_error_message_show;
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

	public void setClickAction(Runnable action) {
		clickAction = action;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
