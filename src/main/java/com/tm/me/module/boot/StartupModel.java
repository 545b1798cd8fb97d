/*
 * Model for the startup controller. checkLogin asks AppUpdater for an update check and stores the
 * Boolean answer in loggedIn through LoginCheckCallback. loadMessages and downloadImages form the
 * message chain that ends in ImageDownloadThread. initUser makes sure a Users row exists for the
 * current user and creates one when needed.
 */
package com.tm.me.module.boot;

import android.content.Context;

import com.tm.me.base.BaseModel;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.UsersDao;
import com.tm.me.dao.Users;
import com.tm.me.data.AppUpdater;
import com.tm.me.data.MessageRepository;
import com.tm.me.data.VoidCallback;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.common.center.VMessage;
import com.tm.me.utils.DataCacheUtil;

import java.util.List;

public class StartupModel extends BaseModel {
	private MessageRepository userManager = MessageRepository.getInstance();
	/**
	 * Read by isLoggedIn and written by LoginCheckCallback; it stays false until the check
	 * answers.
	 */
	Boolean loggedIn = false;

	private Context context;

	public StartupModel(Context context) {
		this.context = context;
	}

	public void checkLogin(VoidCallback listener) {
		AppUpdater.getInstance().checkUpdate(new LoginCheckCallback(this, listener));
	}

	public void loadMessages(ResultCallback<List<VMessage>> callback) {
		MessageRepository.getInstance().loadAllMessages(new MessageImageCallback(this, callback));
	}

	public void downloadImages(List<VMessage> messages, ResultCallback<List<VMessage>> callback) {
		new ImageDownloadThread(this, messages, callback).start();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void initUser() {
		Users user;
		long currentUserId = UserSession.getInstance().getCurrentUserId();
		// -1 here means the session has no current user; a restored or stored user is then tried
		// before a new one is made.
		if (currentUserId == -1) {
			DataCacheUtil.restoreUsers();

			user = UsersDao.findLatest();
			int timestamp;
			if (user == null) {
				// No stored user: create one with a time-based id
				timestamp = (int) ((System.currentTimeMillis() - 1420041600) / 1000);
				AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", timestamp);

				user = new Users();
				user.setUserId(timestamp);
				UsersDao.saveIfAbsent(user);
			} else {
				// Copies the found user into AppConfig and the session level; sex is stored as
				// true only when it equals 1.
				AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", user.getUserId());
				AppConfig.getInstance().setString("KEY_CURRENT_USER_NAME", user.getUserName());
				AppConfig.getInstance().setBoolean("KEY_CURRENT_USER_SEX", user.getSex() == 1);
				AppConfig.getInstance().setLong("KEY_CURRENT_USER_BIRTHDAY", user.getUserbirthday());
				UserSession.getInstance().setUserLevel(user.getLevel());
			}
		} else if (UsersDao.findByUserId(currentUserId) == null) {
			user = new Users();
			user.setUserId(currentUserId);
			UsersDao.saveIfAbsent(user);
		}
	}
}
