/*
 * Runnable that slideTo posts 500 ms after a full open, so the wrapper's help button appears once
 * the slide animation is over.
 */
package com.tm.me.module.common;

import android.view.View;

class ShowHelpButtonTask implements Runnable {
	final MainWrapperController controller;

	ShowHelpButtonTask(MainWrapperController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.helpButton.setVisibility(View.VISIBLE);
	}
}
