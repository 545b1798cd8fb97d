/*
 * Result callback handed to MessageRepository.loadFlag when a row's delete button is clicked;
 * onResult takes no action with the Boolean it receives.
 */
package com.tm.me.module.common.center;

import com.tm.me.module.common.ResultCallback;

class DeleteMessageTimeCallback implements ResultCallback<Boolean> {

	final MessageTimeClickListener parent;
	
	DeleteMessageTimeCallback(MessageTimeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(Boolean result) {
	}

}
