/*
 * Handles the add-profile reply for ChangeProfileController. On success it reports, clears the
 * pending id, saves the avatar under the session's current profile id and closes the screen.
 */
package com.tm.me.module.profile;

import android.widget.Toast;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;

class AddProfileCallback implements ResultCallback<Boolean> {

	final ChangeProfileController controller;
	
	AddProfileCallback(ChangeProfileController controller){
		this.controller = controller;
	}
	
	@Override
	public void onResult(Boolean result) {
		if (result) {
			Toast.makeText(controller, "添加新档案成功", Toast.LENGTH_SHORT).show();
			controller.pendingChildId = 0L;
			try {
				//图片存储
				controller.view.saveAvatar(UserSession
						.getInstance().getCurrentProfile().getChildId());
			} catch (Exception e) {

			}
			controller.close();
		}
		// Runs on failure too, so the submit button is enabled again for another try.
		controller.view.enableSubmit();
	}

}
