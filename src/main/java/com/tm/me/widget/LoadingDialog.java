/*
 * Process-wide singleton that shows one loading dialog with an animated image and dismisses it on
 * request or when the Activity that showed it is destroyed. show() does nothing while a dialog is
 * already showing, and dismiss() clears the stored dialog so the next show() builds a new one.
 * Errors in either method are swallowed.
 */
package com.tm.me.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.tm.me.R;

public class LoadingDialog {
	private static LoadingDialog instance = null;
	private AlertDialog dialog;

	/**
	 * Created on first call; later calls return the same object, so every caller shares the single
	 * dialog field.
	 */
	public static LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	private LoadingDialog() {
	}

	@SuppressLint("NewApi")
	public void show(Context context) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		try {
			dialog = new AlertDialog.Builder(context).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setInverseBackgroundForced(false);
			// The window does not take input focus, so key events go to the window behind it.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			if (context instanceof Activity) {
				final Activity owner = (Activity) context;
				final AlertDialog shown = dialog;
				// Only for Activity contexts: watches the owner's destruction so the dialog is not
				// left attached to a dead Activity.
				owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityDestroyed(Activity activity) {
						if (activity != owner) {
							return;
						}
						activity.getApplication().unregisterActivityLifecycleCallbacks(this);
						// Dismisses only if the singleton still holds this dialog, so a newer
						// dialog from a later show() stays up.
						if (dialog == shown) {
							dismiss();
						}
					}

					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					}
				});
			}

			Window window = dialog.getWindow();
			// Set after show() so this layout replaces the AlertDialog's own content.
			window.setContentView(R.layout.loading_process_dialog_anim);

			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.dimAmount = 0.5f;
			window.setAttributes(layoutParams);

			Handler mHandler = new Handler();
			DialogAnimationStarter starter = new DialogAnimationStarter(dialog.getWindow());
			// The animation starts 50 ms later on the current thread's Looper, once the content
			// view is in place.
			mHandler.postDelayed(starter, 50);
		} catch (Exception e) {
		}
	}

	public void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
				// Cleared so isShowing checks in show() treat the next call as a fresh dialog.
				dialog = null;
			}
		} catch (Exception e) {
		}
	}
}
