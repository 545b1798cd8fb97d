/*
 * Shows the no-messages popup, then makes the screen go back once that popup is dismissed.
 */
package com.tm.me.module.common.center;

class EmptyMessageRunnable implements Runnable {

	final MessageCenterFragment parent;
	
	EmptyMessageRunnable(MessageCenterFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.showDialog("提示", "暂无消息", null, null);
		// showDialog creates the popup this listener goes on, so it has to run first.
		parent.popup.setOnDismissListener(new PopupDismissListener(this));
	}

}
