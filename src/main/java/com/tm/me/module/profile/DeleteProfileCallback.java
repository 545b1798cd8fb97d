/*
 * Handles the delete reply. On failure it only reports and closes the dialog; on success it makes
 * the user's last stored profile current and refreshes the view.
 */
package com.tm.me.module.profile;

import android.widget.Toast;

import com.tm.me.crash.AppLog;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.module.common.UserSession;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class DeleteProfileCallback implements RequestCallback<Object> {

	final ChangeProfileController controller;

	DeleteProfileCallback(ChangeProfileController controller) {
		this.controller = controller;
	}

	@Override
	public void onFail(int statusCode, String error) {
		Toast.makeText(controller, "删除失败,网络有问题", Toast.LENGTH_SHORT).show();
		controller.view.dismissDeleteDialog();
	}

	@Override
	public void onSuccess(Object data) {
		Toast.makeText(controller, "删除成功", Toast.LENGTH_SHORT).show();
		List<Profile> profiles = ProfileDao.findProfilesByUserId(UserSession
				.getInstance().getCurrentUserId());

		// An empty or null profile list makes this throw, so the session falls back to -1 and a
		// log line notes that no profile is left.
		try {
			UserSession.getInstance().setCurrentProfile(
					profiles.get(profiles.size() - 1).getChildId());
		} catch (Exception e) {
			UserSession.getInstance().setCurrentProfile(-1L);
			AppLog.e("%s", "已经没有档案");
		}
		controller.view.refresh();
		controller.view.dismissDeleteDialog();
	}

}
