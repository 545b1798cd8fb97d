/*
 * Static helpers around the package manager: read an installed app's version code, and open an APK
 * file with the system installer.
 */
package com.tm.ml.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class PackageUtil {
	/**
	 * versionCode of an installed package, 0 when it is not installed
	 */
	public static int getPackageVersion(Context context, String pkg)
	{
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static void installPackage(Context context, File apk)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The Android package MIME type lets the system choose an installer for this file URI.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because the context may not be an Activity, and starting an activity from another
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
