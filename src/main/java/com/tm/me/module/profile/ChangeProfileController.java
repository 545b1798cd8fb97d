/*
 * Drives the profile edit screen. Event 57 opens an image picker (request 1), whose result is
 * cropped (request 3) into an avatar bitmap handed to ChildProfileFragment. Events 22, 23 and 46
 * add, update and delete a profile through ProfileModel, and each reply goes to its own callback
 * object, which reads this controller's view and id fields.
 */
package com.tm.me.module.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HProfileInfo;
import com.tm.me.utils.ImageCache;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.tm.ml.net.RequestCallback;

public class ChangeProfileController extends BaseController {

	private ProfileModel model;

	ChildProfileFragment view;

	/**
	 * Set by events 23 and 46 before the model call, so UpdateProfileCallback can read the id when
	 * the reply arrives.
	 */
	Long selectedChildId;

	/**
	 * Time-based id for a new profile's avatar when no profile is current; event 22 sends it with
	 * the add, and AddProfileCallback resets it to 0.
	 */
	Long pendingChildId = 0L;

	private ResultCallback<Boolean> addCallback;
	
	private ResultCallback<Long> updateCallback;

	private RequestCallback<Object> deleteCallback;

	public ChangeProfileController() {
		addCallback = new AddProfileCallback(this);
		updateCallback = new UpdateProfileCallback(this);
		deleteCallback = new DeleteProfileCallback(this);
	}

	public void startCrop(Uri uri) {
		// Requests a square 150 by 150 crop, returned as a bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 3: {
			try {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					if (UserSession.getInstance().getCurrentProfile() == null) {
						// With no current profile there is no child id yet, so the current time in
						// milliseconds becomes the id, and the same value goes with the add
						// request.
						pendingChildId = System.currentTimeMillis();
						view.setAvatarBitmap(bitmap, pendingChildId);
					} else {
						view.setAvatarBitmap(
								bitmap,
								UserSession.getInstance().getCurrentProfile()
										.getChildId());
					}
				} else {
					// Returning here skips super.onActivityResult.
					return;
				}

			} catch (Exception e) {

			}
		}
			break;
		case 1: {
			try {
				// If reading the Uri or starting the crop throws and the result was OK, the catch
				// takes a bitmap from the "data" extra and stores it under the current profile's
				// id.
				Uri uri = data.getData();
				startCrop(uri);
			} catch (Exception ex) {
				if (resultCode == RESULT_OK) {
					try {
						Bundle extras = data.getExtras();

						if (extras != null) {

							Bitmap b = extras.getParcelable("data");
							view.setAvatarBitmap(b, UserSession.getInstance()
									.getCurrentProfile().getChildId());
						} else {
							return;
						}
					} catch (Exception e) {

					}
				}
			}
		}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public TModel onCreateModel() {
		model = new ProfileModel(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new ChildProfileFragment();
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 57:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 1);
			break;
		case 22:
			if (event.getPayload() != null) {
				model.addProfile(pendingChildId, (ProfileData) event
						.getPayload(), addCallback);
			}
			break;
		case 23:
			if (event.getPayload() != null) {
				selectedChildId = ((HProfileInfo) event.getPayload())
						.getChildId();
				model.updateProfile((HProfileInfo) event.getPayload(),
						updateCallback);
			}
			break;
		case 46:
			selectedChildId = UserSession.getInstance().getCurrentProfile()
					.getChildId();
			model.deleteProfile(selectedChildId, deleteCallback);
			// The cached image is removed at once, before the delete reply arrives, keyed by the
			// id as a string.
			ImageCache.deleteImage("" + selectedChildId);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onInitComplete(){
		super.onInitComplete();
		// The extra defaults to 0, so only callers that set it non-zero get refreshEmptyState.
		int createProfile = getIntent().getIntExtra("createProfile", 0);
		if (createProfile!=0) {
			view.refreshEmptyState();
		}
	}
}
