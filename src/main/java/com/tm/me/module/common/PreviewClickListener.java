/*
 * When the thumbnail it is attached to is clicked, asks the fragment to preview the single
 * full-size bitmap given at construction.
 */
package com.tm.me.module.common;

import android.graphics.Bitmap;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	
	private final Bitmap bitmap;
	final FeedbackFragment feedback;
	
	PreviewClickListener(FeedbackFragment feedback, Bitmap bitmap) {
		this.feedback = feedback;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		feedback.showPreview(bitmap);
	}
	
}
