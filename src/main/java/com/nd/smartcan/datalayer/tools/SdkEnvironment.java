/*
 * Static helpers that query the device and runtime, mostly through the Application held by
 * SdkManager. They cover the map library check, date formatting, file extensions, the locale
 * country, a device UUID, foreground and lock-screen state, network and external storage, running
 * services and tablet size. Each call queries afresh, and nothing is cached. WorkerThread uses the
 * network, storage and foreground checks to decide whether to run jobs and how long to wait.
 */
package com.nd.smartcan.datalayer.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.utilities.logger.Logger;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 一些平台相关的方法集合
 *
 */
public class SdkEnvironment {
	
	public static boolean checkHasMapLib(){
		boolean result = true;
		
		try {
			// Only whether the class loads matters; any exception from loading it counts as "no
			// map lib".
			Class.forName("com.google.android.maps.MapActivity");
		} catch (Exception e) {
			result = false;
			Logger.e(SdkEnvironment.class, "has no map lib");
		}
		
		return result;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDateTime(Date date) {
		return formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDateTime(Date date, String pattern) {

		// A new formatter is made per call, using the default locale and time zone.
		SimpleDateFormat form = new SimpleDateFormat(pattern);
		return form.format(date);
	}

	public static String getFileExt(String filename) {
		// Uses the last dot, so "a.tar.gz" gives "gz", while "readme" and "file." both give "".
		int index = filename.lastIndexOf(".");

		String result;
		if (index == -1) {
			result = "";
		}
		else {
			result = filename.substring(index + 1);
		}

		return result;
	}

	/**
	 * 获取国家代码
	 * 
	 * @return
	 */
	public static String getLanguage() {
		// Returns the country part of the default locale, e.g. "US" for en_US, or "" when the
		// locale has no country.
		return Locale.getDefault().getCountry();
	}
	
	/**
	 * 获取UUID.
	 * @return
	 */
	public static String getUUID(){
		String uuid;
		try {
            final TelephonyManager tm = (TelephonyManager) SdkManager.sharedManager().getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            // String concatenation turns a null id into "null", so a missing value still hashes
            // instead of throwing.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(SdkManager.sharedManager().getApp().getContentResolver(),
            		android.provider.Settings.Secure.ANDROID_ID);

            // The Android ID hash fills the most significant 64 bits; the device id hash shifted
            // left by 32, OR'd with the SIM serial hash, fills the rest. The same inputs always
            // give the same UUID, and any exception on the way yields "".
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
            uuid="";
        }
		Log.d("debug", "uuid=" + uuid);
		return uuid;
	}
	
	/**
	 * 当前应用是否处于前台
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppOnForeground() {
		// A locked screen counts as background even when this app's activity is on top.
		if (SdkEnvironment.isScreenLock()) {
			return false;
		}

		ActivityManager mAM = (ActivityManager) SdkManager.sharedManager().getApp().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched; the app is in the foreground when that task's top activity
		// belongs to this package.
		List<RunningTaskInfo> taskList = mAM.getRunningTasks(1);
		return taskList.get(0).topActivity.getPackageName().equals(
				SdkManager.sharedManager().getApp().getApplicationContext().getPackageName());
	}
	
	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;

		ConnectivityManager cManager = (ConnectivityManager) SdkManager.sharedManager().getApp().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo[] infoList = cManager.getAllNetworkInfo();
			if (infoList != null) {
				// One connected network of any type is enough; networks that are still connecting
				// do not count.
				for (int i = 0; i < infoList.length; i++) {
					if (infoList[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * 判断屏幕是否锁定
	 * @return
	 */
	public static boolean isScreenLock() {
		KeyguardManager mKeyguardManager = (KeyguardManager) SdkManager.sharedManager().getApp().getApplicationContext()
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * sdcard是否可用
	 * @return
	 */
	public static boolean isSdcardExist() {
		// Only the fully mounted state counts, so read-only storage returns false.
		boolean result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return result;
	}
	
	
	/**
	 * 某服务是否在运行
	 * @param className
	 * @return
	 */
	public static boolean isServiceWorked(String className) {
		boolean result = false;
		ActivityManager myManager = (ActivityManager) SdkManager.sharedManager().getApp().getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 30 running services and compares each class name exactly against the fully
		// qualified className.
		ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals(className)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	@SuppressLint("InlinedApi")
	public static boolean isTabletDevice() {
		
		if (Build.VERSION.SDK_INT >= 11) { // honeycomb
		    // test screen size, use reflection because isLayoutSizeAtLeast is
		    // only available since 11
		    Configuration con = SdkManager.sharedManager().getApp().getResources().getConfiguration();
		    try {
		        Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
		                "isLayoutSizeAtLeast", int.class);
		        Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, 0x00000004); // Configuration.SCREENLAYOUT_SIZE_XLARGE
		        // True only for extra-large screen layouts; older API levels and reflection
		        // failures return false.
		        return r;
		    } catch (Exception x) {
		        x.printStackTrace();
		        return false;
		    }
		}
		
		return false;
	}
}
