/*
 * Dismisses the popup the fragment holds at the moment run is called; showDialog installs it as
 * each popup's click action.
 */
package com.tm.me.module.common.center;

class DismissPopupRunnable implements Runnable {

	final MessageCenterFragment parent;
	
	DismissPopupRunnable(MessageCenterFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.popup.dismiss();
	}

}
