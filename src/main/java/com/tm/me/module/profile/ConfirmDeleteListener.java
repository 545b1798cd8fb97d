/*
 * Handles the delete dialog's confirm button by posting a ValueEvent with code 46 and no payload
 * through the fragment.
 */
package com.tm.me.module.profile;

import android.view.View;

import com.tm.me.event.ValueEvent;

class ConfirmDeleteListener implements View.OnClickListener {
	final ChildProfileFragment f;

	ConfirmDeleteListener(ChildProfileFragment chatFragment) {
		f = chatFragment;
	}

	@Override
	public void onClick(View v) {
		f.postEvent(new ValueEvent(46, null));
	}
}
