/*
 * Result callback handed to MessageRepository.loadFlag when a message title is clicked; onResult
 * takes no action with the Boolean it receives.
 */
package com.tm.me.module.common.center;

import com.tm.me.module.common.ResultCallback;

class DeleteMessageCallback implements ResultCallback<Boolean> {

	final MessageItemClickListener parent;
	
	DeleteMessageCallback(MessageItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(Boolean result) {
		
	}

}
