/*
 * Controller for the settings screen. It builds a CacheController model and a SettingsFragment
 * view, and sends value events to help, feedback or an update check. On exit it records the time
 * spent in settings. Its notification manager, notification builder and updateState are shared
 * with UpdateCheckCallback and the download callbacks, so onInit must run before an update check
 * starts.
 */
package com.tm.me.module.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsController extends BaseController {

	/**
	 * Stays 0 until a check finds an update. UpdateCheckCallback then sets it to 1 so the download
	 * is not offered twice.
	 */
	public int updateState = 0;
	private long startTime; // 进入时间

	SettingsFragment settingsView; // 设置界面
	private CacheController settingsModel; // 设置模型
	NotificationManager notificationManager; // 通知栏管理器
	NotificationCompat.Builder notificationBuilder; // 通知栏Builder

	/**
	 * The builder is set up once here and reused by DownloadProgressCallback for its title and
	 * progress. Its content intent wraps an empty Intent.
	 */
	private void initNotification() {
		notificationBuilder = new NotificationCompat.Builder(this);
		PendingIntent intent = PendingIntent.getActivity(this, 1, new Intent(),
				0);
		notificationBuilder.setWhen(System.currentTimeMillis())
				.setContentIntent(intent).setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false).setSmallIcon(R.drawable.notify_download);
	}

	@Override
	public TModel onCreateModel() {
		settingsModel = new CacheController();
		return settingsModel;
	}

	@Override
	public TView onCreateView() {
		settingsView = new SettingsFragment();
		return settingsView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// 事件统计
			List<EventInfoParam> params = new ArrayList<EventInfoParam>();
			EventInfoParam param = new EventInfoParam();
			param.setKey("SETTINGS_TIME");

			// The EventInfoDao total for the visit is subtracted from the elapsed seconds, after
			// being clamped at 0. For example, 120 s in settings with 30 counted records "90".
			int additionTime = EventInfoDao.sumGameTimeBetween(startTime,
					System.currentTimeMillis());
			if (additionTime < 0) {
				additionTime = 0;
			}
			param.setValue(String
					.valueOf((System.currentTimeMillis() - startTime) / 1000
							- additionTime));
			params.add(param);
			// The same value is sent to the local event store and to the analytics service. Any
			// exception is only printed.
			EventInfoDao.onEvent("RT_IN_SETTINGS", params);

			Map<String, String> values = new HashMap<String, String>();
			values.put("SETTINGS_TIME", param.getValue());
			MobclickAgent.onEventValue(this, "RT_IN_SETTINGS", values, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 51:
			// 打开帮助页面
			forward(SettingsHelpController.class);
			break;
		case 52:
			// 打开反馈页面
			forward(SettingsFeedbackController.class);
			break;
		case 54:
			// 点击检查更新
			settingsModel.checkCache(new UpdateCheckCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initNotification();

		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cache size is refreshed on every resume, so returning from help or feedback shows the
		// current figure.
		settingsView.refreshCacheSize();
	}

}
