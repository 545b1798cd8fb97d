/*
 * Reuses one Toast, created when the class loads, so each call replaces the visible text instead
 * of queueing new toasts.
 */
package com.tm.me.utils;

import android.widget.Toast;

import com.tm.me.MEApplication;

public class ToastUtil {
	
	private static Toast toast = Toast.makeText(MEApplication.getContext(), "", Toast.LENGTH_SHORT);
	
	public static void show(String message) {
		toast.setText(message);
		toast.show();
	}
}
