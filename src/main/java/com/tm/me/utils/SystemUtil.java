package com.tm.me.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class SystemUtil {

	/**
	 * Get the android sdk version.
	 * 
	 * @return The int value of the android sdk version.
	 */
	public static int getSdkVersion() {
		int sdk_version = 0;
		try {
			sdk_version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdk_version;
	}

	/**
	 * Gets whether a network connection is available.  This is a convenience
	 * method that simply calls ConnectivityManager.getActiveNetworkInfo() and
	 * NetworkInfo.isAvailable() and NetworkInfo.isConnected().
	 *
	 * @param context the {@link Context} object from which to get the
	 * {@link ConnectivityManager}.
	 * @return {@code true} if there is connectivity, {@code false} otherwise.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return (info != null && info.isAvailable() && info.isConnected());
	}
	

	/**
	 * Return screen's width and height.
	 * 
	 * @param context The context of the UI.
	 * @return Point The point which save the width and height.
	 */
	public static Point getScreenSize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	private static final String STATUS_BAR_DEFTYPE = "dimen";
	private static final String STATUS_BAR_NAME = "status_bar_height";

	// Reads the status bar height resource id from the internal dimen class by reflection
	public static int getStatusBarHeight(Context context) {
		Class<?> classObj = null;
		Object objTmp = null;
		Field field = null;
		int id = -1, height = -1;

		try {
			classObj = Class.forName("com.android.internal.R$" + STATUS_BAR_DEFTYPE);
			objTmp = classObj.newInstance();
			field = classObj.getField(STATUS_BAR_NAME);
			id = Integer.parseInt(field.get(objTmp).toString());
			height = context.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			Log.e("error", "get status bar height fail");
			e.printStackTrace();
		}

		return height;
	}
}
