/*
 * Handles the delete dialog's cancel button: it hides the fragment's delete marks, then dismisses
 * and cancels its dialog if showing, swallowing any exception.
 */
package com.tm.me.module.profile;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
	final ChildProfileFragment f;

	CancelDeleteListener(ChildProfileFragment chatFragment) {
		f = chatFragment;
	}

	@Override
	public void onClick(View v) {
		f.hideDeleteMarks();
		try {
			if (f.deleteDialog != null && f.deleteDialog.isShowing()) {
				f.deleteDialog.dismiss();
				f.deleteDialog.cancel();
			}
		} catch (Exception e) {
		}
	}
}
