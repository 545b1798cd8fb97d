/*
 * Controller for the feedback screen. Event 53 opens the system picker for any image type, and a
 * successful result hands the picked content URI to the FeedbackFragment.
 */
package com.tm.me.module.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class SettingsFeedbackController extends BaseController {

	private FeedbackFragment feedbackView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked here, so any RESULT_OK result is read as a picked image.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			feedbackView.addImage(uri);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		feedbackView = new FeedbackFragment();
		return feedbackView;
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 53:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

}
