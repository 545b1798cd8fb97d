/*
 * Result callback handed to MessageRepository.loadFlag when a message image is clicked; onResult
 * takes no action with the Boolean it receives.
 */
package com.tm.me.module.common.center;

import com.tm.me.module.common.ResultCallback;

class DeleteMessageImageCallback implements ResultCallback<Boolean> {

	final MessageImageClickListener parent;
	
	DeleteMessageImageCallback(MessageImageClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(Boolean result) {
	}

}
