/*
 * A BaseInjectLayout whose inflated layout provides a progress bar and a title text, bound to the
 * two annotated fields during construction.
 */
package com.tm.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.ml.ioc.InjectView;

public class ProgressView extends BaseInjectLayout {
	@InjectView(id = R.id.progress_bar)
	private ProgressBar progressBar;
	@InjectView(id = R.id.progress_title)
	private TextView titleView;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(Context context) {
		super(context);
	}

	public void setProgress(float progress) {
		// Takes a fraction and scales it by 100 with truncation, e.g. 0.375 becomes 37.
		progressBar.setProgress((int) (progress * 100));
	}

	@Override
	protected void initContext(Context context) {
		super.initContext(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.widget_progress_view;
	}

	public void setHidden(boolean hidden) {
		if (hidden) {
			// GONE also removes the view from layout, not only from sight.
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}
}
