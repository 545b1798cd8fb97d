/*
 * Help-button listener for MainWrapperController. It slides the game panel to its closed position,
 * -(screen height + handle height), and hides the help button at once.
 */
package com.tm.me.module.common;

import android.view.View;

class WrapperCloseClickListener implements View.OnClickListener {
	final MainWrapperController controller;

	WrapperCloseClickListener(MainWrapperController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.slideTo(-controller.screenSize.y - controller.handleHeight);
		controller.helpButton.setVisibility(View.GONE);
	}
}
