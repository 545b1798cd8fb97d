/*
 * Controller for the forced-update screen. Once initialization completes, it starts the APK
 * download with an UpdateDownloadCallback and shows a DownloadFragment. It consumes the back key,
 * so the screen cannot be left during the download.
 */
package com.tm.me.module.common;

import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.me.data.AppUpdater;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/**
 * <p>
 * 更新控制类
 */
public class UpdateController extends BaseController {

	DownloadFragment updateView;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		updateView = new DownloadFragment();
		return updateView;
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		AppUpdater.getInstance().downloadApk(new UpdateDownloadCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 不允许返回
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
