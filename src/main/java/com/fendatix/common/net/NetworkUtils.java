/*
 * Checks whether the active network is Wi-Fi, using the ConnectivityManager of the application
 * context.
 */
package com.fendatix.common.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tm.me.MEApplication;
import com.tm.ml.utils.DeviceUtil;

public class NetworkUtils {

	/**
	 * false when there is no active network
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager conn = (ConnectivityManager) MEApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			return DeviceUtil.isNetworkInWifi(conn);
		} catch (Exception e) {
			// Any exception thrown by the DeviceUtil check is treated as not on Wi-Fi.
			return false;
		}
	}
}
