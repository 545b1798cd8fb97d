/*
 * Runnable that sets the LaunchFragment's fragment container to GONE, so it takes no layout space.
 */
package com.tm.me.module.common;

import android.view.View;

class HideViewTask implements Runnable {
	final LaunchFragment launchFragment;

	HideViewTask(LaunchFragment launchFragment) {
		this.launchFragment = launchFragment;
	}

	@Override
	public void run() {
		launchFragment.fragmentContainer.setVisibility(View.GONE);
	}
}
