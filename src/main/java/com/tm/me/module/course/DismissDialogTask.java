/*
 * Click action that dismisses the fragment's tip dialog; the dialog field must already be set when
 * this runs.
 */
package com.tm.me.module.course;

class DismissDialogTask implements Runnable {

	final EverydayFragment fragment;
	
	DismissDialogTask(EverydayFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.dialog.dismiss();
	}

}
