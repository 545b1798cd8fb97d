/*
 * Handles a click on a message title. It removes the message from the list, reports its type
 * through MessageRepository.loadFlag, and opens MessageDetailController with the message link
 * under "url".
 */
package com.tm.me.module.common.center;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tm.me.base.BaseController;
import com.tm.me.data.MessageRepository;

class MessageItemClickListener implements OnClickListener {

	final MessageAdapter adapter;
	
	MessageItemClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// MessageAdapter set this tag to the row's message when binding it.
		VMessage msg = (VMessage) v.getTag();
		adapter.parent.messages.remove(msg);
		adapter.parent.adapter.notifyDataSetChanged();
		final Intent intent = new Intent();
		intent.putExtra("url", msg.getLink());
		MessageRepository.getInstance().loadFlag(msg.getType(),
				new DeleteMessageCallback(this));
		BaseController parent = (BaseController) adapter.parent.getActivity();
		parent.forward(MessageDetailController.class, intent);
		// After forwarding, the activity closes only when the clicked message was unread and no
		// messages remain.
		if (msg.isRead() == false
				&& (adapter.parent.messages == null || adapter.parent.messages.size() == 0)) {
			BaseController parent1 = (BaseController) adapter.parent.getActivity();
			parent1.close();
		}
	}

}
