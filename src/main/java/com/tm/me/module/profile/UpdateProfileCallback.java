/*
 * On the update reply it reports success, makes the edited profile current, saves its avatar and
 * closes the screen; the reply value itself is ignored.
 */
package com.tm.me.module.profile;

import android.widget.Toast;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;

class UpdateProfileCallback implements ResultCallback<Long> {

	final ChangeProfileController controller;

	UpdateProfileCallback(ChangeProfileController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Long result) {
		Toast.makeText(controller, "修改成功",
				Toast.LENGTH_SHORT).show();
		// selectedChildId must be set beforehand, as event 23 does; unboxing a null would throw.
		UserSession.getInstance().setCurrentProfile(
				controller.selectedChildId.longValue());
		try {
			controller.view.saveAvatar(controller.selectedChildId.longValue());
		} catch (Exception e) {

		}
		controller.close();
	}

}
