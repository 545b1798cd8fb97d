/*
 * Controller that refreshes ProfileFragment on every resume and turns its ActionEvents into
 * navigation or image picking. Picks are started with the event code as request code, and
 * onActivityResult uses the same code to route the chosen image to the avatar or the background.
 */
package com.tm.me.module.common.center;

import android.content.Intent;

import com.tm.me.base.BaseController;
import com.tm.me.module.common.SettingsController;
import com.tm.me.module.common.SettingsFeedbackController;
import com.tm.me.module.profile.ChangeProfileController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/**
 * Personal centre: children, settings, feedback, parent avatar and background (ProfileFragment).
 */
public class PersonalCenterController extends BaseController {

	/**
	 * Each request code equals its event code, so the pick result comes back to onActivityResult
	 * with that number.
	 */
	private static final int PICK_AVATAR = 1007;

	private static final int PICK_BACKGROUND = 1009;

	private ProfileFragment view;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		view = new ProfileFragment();
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so changes made on other screens show when the user comes
		// back.
		view.loadProfiles();
		view.loadSavedAvatar();
		view.loadSavedBackground();
		view.updateParentName();
	}

	/**
	 * Codes from ProfileFragment: 0 children (data 1 = create one), 1005 settings, 1006 children,
	 * 1007 parent avatar, 1008 feedback, 1009 background.
	 */
	public void onEvent(ActionEvent event) {
		switch (event.getCode()) {
		case 0:
			Intent intent = new Intent();
			// Any non-null data asks for a new profile, not only the value 1.
			if (event.getData() != null) {
				intent.putExtra("createProfile", 1);
			}
			forward(ChangeProfileController.class, intent);
			break;
		case 1005:
			forward(SettingsController.class);
			break;
		case 1006:
			forward(ChangeProfileController.class);
			break;
		case 1008:
			forward(SettingsFeedbackController.class);
			break;
		case PICK_AVATAR:
		case PICK_BACKGROUND:
			// Both codes open the system content picker for images; the request code tells the two
			// results apart.
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, event.getCode());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a URI is ignored.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		if (requestCode == PICK_AVATAR) {
			view.setAvatarFromUri(data.getData());
		} else if (requestCode == PICK_BACKGROUND) {
			view.setBackgroundFromUri(data.getData());
		}
	}
}
