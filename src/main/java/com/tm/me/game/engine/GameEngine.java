/*
 * Cocos2d-x activity that hosts a game and exposes static methods reaching the live instance.
 * onCreate stores the intent's gamePath and gameParams, records itself in mInstance, and picks the
 * orientation. saveGame and exit post to the UI thread and broadcast ACTION_BROADCAST with an
 * event name, and exit returns the last saved data as the activity result before ending the
 * process.
 */
package com.tm.me.game.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.text.DecimalFormat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameEngine extends Cocos2dxActivity {

	public static final String ACTION_BROADCAST = "com.tm.me.gameengine";

	public static int VersionEngine = 2;

	private static ActivityManager activityManager;

	private static final String debugModeJson = "{\"isDebugMode\":true}";

	static {
		// Loads the native cocos2dlua library once, when the class initializes and before any
		// instance starts.
		System.loadLibrary("cocos2dlua");
	}

	public static void exit() {
		if (mInstance != null) {
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction(ACTION_BROADCAST);
					intent.putExtra("event", "exit");
					intent.putExtra("data", "");
					mInstance.sendBroadcast(intent);
					// Writes the saved result into the launching intent's extras under
					// gameResultData and returns that intent with RESULT_OK. mGameResultData is
					// null if saveGame never ran.
					final Bundle bundle = mInstance.getIntent().getExtras();
					bundle.putString("gameResultData", mInstance.mGameResultData);
					mInstance.getIntent().putExtras(bundle);
					mInstance.setResult(Activity.RESULT_OK, mInstance.getIntent());
					mInstance.finish();
					mInstance = null;
					Cocos2dxHelper.terminateProcess();
				}
			});
		}
	}

	public static String getBootParam() {
		Log.i("info", "param:" + mInstance.mGameParams);
		return mInstance.mGameParams;
	}

	public static String getGamePath() {
		return mInstance.mGamePath;
	}

	public static String getMemInfos() {
		int pid = android.os.Process.myPid();
		int pids[] = new int[1];
		pids[0] = pid;
		// Total PSS comes back in kilobytes, and dividing by 1024 gives megabytes. For example,
		// 52480 KB becomes 51.25, so the result reads {"mem":51.25 M}. This needs onCreate to have
		// set activityManager.
		double use = activityManager.getProcessMemoryInfo(pids)[0].getTotalPss();
		use = use / 1024.0;
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		String aa = decimalFormat.format(use);
		return "{\"mem\":" + aa + " M}";
	}

	public static String isDebugMode() {
		Log.i("info", "isDebugMode:" + debugModeJson);
		return debugModeJson;
	}

	/**
	 * Returns true at once, before the posted runnable runs. Because exit posts to the same UI
	 * thread queue, data saved before exit is called is already stored when exit reads it.
	 */
	public static boolean saveGame(final String data) {
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(ACTION_BROADCAST);
				intent.putExtra("event", "save");
				intent.putExtra("data", data);
				mInstance.sendBroadcast(intent);
				mInstance.mGameResultData = data;
			}
		});
		return true;
	}

	/**
	 * Shared reference to the live activity, set in onCreate and cleared in onDestroy or exit. The
	 * static accessors dereference it, so they need an instance to exist.
	 */
	static GameEngine mInstance;
	String mGameResultData;

	private String mGamePath;
	private String mGameParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mInstance = this;
		Bundle bundle = getIntent().getExtras();
		// The extras must be present and include gamePath, because the following lines dereference
		// both.
		mGamePath= bundle.getString("gamePath");
		mGameParams = bundle.getString("gameParams");
		// A gamePath containing "grid" selects portrait; any other path forces landscape.
		boolean isSides = mGamePath.contains("grid");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!isSides) {
			// 判断当前是横屏还是竖屏
			if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
				// 横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInstance = null;
	}
}
