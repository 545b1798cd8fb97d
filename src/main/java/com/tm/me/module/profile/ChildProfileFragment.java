/*
 * Shows and edits child profiles in a four-slot picker. Slots 0 to 3 map to indexes of the
 * profiles list, and slot 3 doubles as the add button while fewer than four profiles exist.
 * Selecting a slot writes the chosen child into UserSession, and fillForm then reads the form back
 * from that session profile. The form has three modes: a read-only view, new-profile entry (submit
 * posts a ValueEvent with code 22), and editing of the current profile (the save button posts code
 * 23). The editing flag blocks slot switching while editing. A long press reveals a delete mark,
 * and tapping the mark opens a confirm dialog wired to the sibling listener classes.
 */
package com.tm.me.module.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HProfileInfo;
import com.tm.me.utils.DatePickerUtil;
import com.tm.me.utils.ImageCache;
import com.tm.me.utils.SystemUtil;
import com.tm.me.utils.TimeUtil;
import com.tm.me.utils.ToastUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.DatePickerTitleDialog;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChildProfileFragment extends BaseView implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

	@InjectView(id = R.id.titleView)
	private AppTitleView titleView;

	@InjectView(id = R.id.mainAvatar)
	private ImageView mainAvatar;

	@InjectView(id = R.id.statusIcon)
	private ImageView statusIcon;

	@InjectView(id = R.id.clickableView)
	private View clickableView;

	@InjectView(id = R.id.slot0)
	private ImageView slot0;

	@InjectView(id = R.id.slot1)
	private ImageView slot1;

	@InjectView(id = R.id.slot2)
	private ImageView slot2;

	@InjectView(id = R.id.slot3)
	private ImageView slot3;

	@InjectView(id = R.id.indicator0)
	private ImageView indicator0;

	@InjectView(id = R.id.indicator1)
	private ImageView indicator1;

	@InjectView(id = R.id.indicator2)
	private ImageView indicator2;

	@InjectView(id = R.id.indicator3)
	private ImageView indicator3;

	@InjectView(id = R.id.deleteMark0)
	private ImageView deleteMark0;

	@InjectView(id = R.id.deleteMark1)
	private ImageView deleteMark1;

	@InjectView(id = R.id.deleteMark2)
	private ImageView deleteMark2;

	@InjectView(id = R.id.deleteMark3)
	private ImageView deleteMark3;

	@InjectView(id = R.id.submitButton)
	private Button submitButton;

	@InjectView(id = R.id.editView)
	private View editView;

	@InjectView(id = R.id.nameInput)
	private EditText nameInput;

	@InjectView(id = R.id.birthdayText)
	private TextView birthdayText;

	@InjectView(id = R.id.maleRadio)
	private RadioButton maleRadio;

	@InjectView(id = R.id.femaleRadio)
	private RadioButton femaleRadio;

	@InjectView(id = R.id.cancelButton)
	private Button cancelButton;

	@InjectView(id = R.id.saveButton)
	private Button saveButton;

	private DatePickerDialog datePickerDialog;

	/**
	 * Gender used for new or edited profiles. onInit resets it to false, and onCheckedChanged
	 * keeps it in step with the radios.
	 */
	private boolean male = true;

	/**
	 * Raw bitmap from setAvatarBitmap, held for saveAvatar. It is recycled there and in
	 * onDestrory.
	 */
	private Bitmap avatarBitmap;

	/**
	 * When true, gender changes leave the main avatar alone.
	 */
	private boolean avatarLoaded = false;

	/**
	 * Index i backs slot i; only the first four entries are shown.
	 */
	private List<Profile> profiles;

	/**
	 * Shared by the form, the date picker, submit and saveProfile.
	 */
	private Calendar birthday;

	/**
	 * Set by the title's right button and cleared by cancelButton. While true, it blocks
	 * switching, adding and long-press selection.
	 */
	private boolean editing = false;

	/**
	 * Guards submit against repeats until enableSubmit runs.
	 */
	private boolean submitting = false;

	MessageView tipPopup;

	/**
	 * Created with the current thread's Looper; used to delay hideTipTask.
	 */
	Handler handler = new Handler();

	/**
	 * Wires every listener, then defaults gender to female before the radio listeners are
	 * attached, so those first setChecked calls do not run onCheckedChanged. With stored profiles,
	 * the form opens read-only for the session's current child.
	 */
	@Override
	protected void onInit() {
		super.onInit();
		titleView.getLeftButton().setOnClickListener(this);
		titleView.getRightButton().setBackgroundResource(R.drawable.child_archive_top_save_btn);
		titleView.getRightButton().setText("保存");
		titleView.getRightButton().setOnClickListener(this);
		submitButton.setOnClickListener(this);
		slot3.setOnClickListener(this);
		slot0.setOnClickListener(this);
		slot1.setOnClickListener(this);
		slot2.setOnClickListener(this);

		slot0.setOnLongClickListener(this);
		slot1.setOnLongClickListener(this);
		slot2.setOnLongClickListener(this);
		slot3.setOnLongClickListener(this);

		deleteMark0.setOnClickListener(this);
		deleteMark1.setOnClickListener(this);
		deleteMark2.setOnClickListener(this);
		deleteMark3.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		male = false;
		maleRadio.setChecked(male);
		femaleRadio.setChecked(!male);
		maleRadio.setOnCheckedChangeListener(this);
		femaleRadio.setOnCheckedChangeListener(this);

		birthdayText.setOnClickListener(this);
		clickableView.setOnClickListener(this);
		// Starts at the current profile's birthday and is shown as year-month. Calendar's month is
		// 0-based, so month 0 shows as 1.
		birthday = Calendar.getInstance(Locale.CHINA);
		birthday.setTimeInMillis(UserSession.getInstance().getCurrentProfile().getBirthday());
		birthdayText.setText(String.format(Locale.CHINA, "%d-%d", birthday.get(Calendar.YEAR),
				birthday.get(Calendar.MONTH) + 1));
		// No input type keeps the soft keyboard away; the text changes only through the date
		// picker.
		birthdayText.setInputType(InputType.TYPE_NULL);

		// The list index i returned here backs slot i.
		profiles = ProfileDao.findAllProfiles();
		if (profiles != null && profiles.size() != 0) {
			showSlots(profiles.size());
			// The radio listeners are attached by now, so fillForm's setChecked calls update male
			// through onCheckedChanged whenever a checked state changes.
			fillForm();
			loadSlots();
			setFormEnabled(false, false);
		}
		// The gender default is drawn first; a cached image for the current child then replaces it
		// when ImageCache has one.
		setMainAvatar(male);
		loadAvatar(mainAvatar, "" + UserSession.getInstance().getCurrentProfile().getChildId());
		mainAvatar.setOnClickListener(this);
	}

	/**
	 * Recycles the held avatar bitmap and drops the reference. Any failure is ignored so the
	 * superclass teardown still runs.
	 */
	@Override
	public void onDestrory() {
		try {
			if (avatarBitmap != null) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
		} catch (Exception e) {
		}
		super.onDestrory();
	}

	/**
	 * Writes the held avatarBitmap to external storage under the child id key, then recycles it so
	 * it can't be drawn again. An exception, such as when no bitmap is held, is only printed.
	 */
	public void saveAvatar(long childId) {
		try {
			ImageCache.saveImageToExternal(avatarBitmap, childId + "");
			avatarBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the raw bitmap for a later saveAvatar and shows a rounded copy. avatarLoaded is set
	 * first, so gender changes stop replacing the avatar even if the display fails.
	 */
	public void setAvatarBitmap(Bitmap bitmap, long childId) {
		avatarLoaded = true;
		this.avatarBitmap = bitmap;
		try {
			mainAvatar.setImageBitmap(ImageCache.roundBitmap(bitmap, 2.0f));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.child_profile;
	}

	/**
	 * True when ImageCache.loadImage returns a bitmap for the childId key.
	 */
	public boolean avatarExists(ImageView imageView, String childId) {
		return ImageCache.loadImage(childId) != null;
	}

	/**
	 * On a hit, shows a rounded copy of the cached image and sets avatarLoaded. On a miss, the
	 * view and the flag are left as they were and false is returned.
	 */
	public boolean loadAvatar(ImageView imageView, String childId) {
		Bitmap bitmap = ImageCache.loadImage(childId);
		if (bitmap != null) {
			imageView.setImageBitmap(ImageCache.roundBitmap(bitmap, 2.0f));
			avatarLoaded = true;
			return true;
		}
		return false;
	}

	/**
	 * Clears the slot UI and refills the existing list in place with the current user's profiles.
	 * With none, it switches to the new-profile form on slot 3; otherwise it restores the same
	 * read-only view onInit builds.
	 */
	public void refresh() {
		hideDeleteMarks();
		hideSlotIcons();
		if (profiles != null && profiles.size() != 0) {
			profiles.clear();
		}
		profiles.addAll(ProfileDao.findProfilesByUserId(UserSession.getInstance().getCurrentUserId()));
		if (profiles == null || profiles.size() == 0) {
			resetForm();
			editView.setVisibility(View.INVISIBLE);
			selectSlot(slot3);
			setFormEnabled(true, true);
			setStatusIcon(-1);
		} else {
			showSlots(profiles.size());
			fillForm();
			loadSlots();
			setFormEnabled(false, false);
		}
	}

	/**
	 * Switches to the new-profile form only while fewer than four profiles exist, which is when
	 * slot 3 acts as the add button. With four or more, nothing changes.
	 */
	public void refreshEmptyState() {
		if (profiles == null || profiles.size() < 4) {
			resetForm();
			editView.setVisibility(View.INVISIBLE);
			selectSlot(slot3);
			setFormEnabled(true, true);
			setStatusIcon(-1);
		}
	}

	/**
	 * Makes the profile at slotIndex the session's current one. An out-of-range index or any other
	 * failure is swallowed and the session is unchanged.
	 */
	public void selectChild(int slotIndex) {
		try {
			long ChildId = profiles.get(slotIndex).getChildId();
			UserSession.getInstance().setCurrentProfile(ChildId);
		} catch (Exception e) {
		}

	}

	/**
	 * Hides all four indicators, then shows the passed view. Slot 3's icon is reset to the add
	 * button while fewer than four profiles exist, and switched to the checked icon when slot 3
	 * itself is passed, as the new-profile path does.
	 */
	private void selectSlot(ImageView imageView) {
		indicator0.setVisibility(View.INVISIBLE);
		indicator1.setVisibility(View.INVISIBLE);
		indicator2.setVisibility(View.INVISIBLE);
		indicator3.setVisibility(View.INVISIBLE);
		if (imageView != null)
			imageView.setVisibility(View.VISIBLE);

		if (profiles != null && profiles.size() < 4)
			slot3.setImageResource(R.drawable.child_archive_child_add_btn);

		if (imageView == slot3)
			slot3.setImageResource(R.drawable.child_archive_checked_icon);
	}

	private void setGenderIcon(ImageView imageView, boolean isMale) {
		if (isMale)
			imageView.setImageResource(R.drawable.male_slot_icon);
		else
			imageView.setImageResource(R.drawable.female_slot_icon);
	}

	/**
	 * Creates the MessageView once and reuses it. Type 0 and type 1 each pick their own icon, and
	 * any other value picks a third. Each call stores a new hideTipTask and posts it to run after
	 * 4000 ms.
	 */
	private void showTip(String title, String subtitle, int type) {
		if (tipPopup == null) {
			tipPopup = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
			tipPopup.setClickAction(new DismissDialogRunnable(this));
		}
		if (type == 0) {
			tipPopup.getIconView().setImageResource(R.drawable.created_age_toosmall);
		} else if (type == 1) {
			tipPopup.getIconView().setImageResource(R.drawable.created_age_toolood);
		} else {
			tipPopup.getIconView().setImageResource(R.drawable.created_age_tossoon);
		}
		tipPopup.setTitle(title);
		tipPopup.showSubtitle();
		tipPopup.setSubtitle(subtitle);
		tipPopup.setActionText("温馨提示");
		tipPopup.show();
		tipPopup.setOnDismissListener(new RemoveCallbacksOnDismissListener(this));
		hideTipTask = new DismissDialogIfShowingRunnable(this);
		handler.postDelayed(hideTipTask, 4000);
	}

	/** 显示对话框的移除操作 */
	Runnable hideTipTask;

	/**
	 * Shows the gender's default picture, rounded with the same 2.0f factor used for cached
	 * avatars.
	 */
	private void setMainAvatar(boolean male) {
		if (male) {
			mainAvatar.setImageBitmap(ImageCache.roundBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.me_boy))
					.getBitmap(), 2.0f));
		} else {
			mainAvatar.setImageBitmap(ImageCache.roundBitmap(((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.me_girl))
					.getBitmap(), 2.0f));
		}
	}

	/**
	 * The birthday flag is applied after the main block, so it overrides the birthday field. For
	 * example, setFormEnabled(true, false), used when editing an existing profile, leaves name,
	 * gender and avatar editable but keeps the birthday locked. #666666 marks enabled text and
	 * #bfbfbf marks disabled text.
	 */
	private void setFormEnabled(boolean enabled, boolean birthdayEnabled) {
		if (enabled) {
			nameInput.setEnabled(true);
			birthdayText.setEnabled(true);
			femaleRadio.setEnabled(true);
			maleRadio.setEnabled(true);
			mainAvatar.setEnabled(true);

			nameInput.setTextColor(Color.parseColor("#666666"));
		} else {
			nameInput.setEnabled(false);
			birthdayText.setEnabled(false);
			femaleRadio.setEnabled(false);
			maleRadio.setEnabled(false);
			mainAvatar.setEnabled(false);

			nameInput.setTextColor(Color.parseColor("#bfbfbf"));
		}

		if (birthdayEnabled) {
			birthdayText.setEnabled(true);
			birthdayText.setTextColor(Color.parseColor("#666666"));
		} else if (birthdayEnabled == false) {
			birthdayText.setEnabled(false);
			birthdayText.setTextColor(Color.parseColor("#bfbfbf"));
		}
	}

	/**
	 * Takes a 1-based position. loadSlots passes i + 1, so list index 2 gives index 3, hits case 2
	 * and selects indicator2. Values outside 1 to 4 select nothing.
	 */
	private void selectSlotByIndex(int index) {
		switch (index - 1) {
		case 0:
			selectSlot(indicator0);
			break;
		case 1:
			selectSlot(indicator1);
			break;
		case 2:
			selectSlot(indicator2);
			break;
		case 3:
			selectSlot(indicator3);
			break;
		}
	}

	/**
	 * Maps 0 to 3 to the slot views; any other index yields null.
	 */
	private ImageView getSlotView(int index) {
		ImageView imageView = null;
		switch (index) {
		case 0:
			imageView = slot0;
			break;
		case 1:
			imageView = slot1;
			break;
		case 2:
			imageView = slot2;
			break;
		case 3:
			imageView = slot3;
			break;
		}
		return imageView;
	}

	/**
	 * Walks at most the first four profiles and shows the indicator of the session's current
	 * child. Each slot gets its gender icon, which a cached avatar then replaces when one exists.
	 * Per-slot failures are swallowed so one bad profile doesn't stop the rest.
	 */
	private void loadSlots() {
		long currentChildId = UserSession.getInstance().getCurrentProfile().getChildId();
		if (profiles == null || profiles.size() == 0)
			return;
		for (int i = 0; i < profiles.size(); i++) {
			if (i >= 4)
				break;
			if (currentChildId == profiles.get(i).getChildId()) {
				selectSlotByIndex(i + 1);
			}
			try {
				setGenderIcon(getSlotView(i), profiles.get(i).isMale());
				loadAvatar(getSlotView(i), profiles.get(i).getChildId() + "");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Ages 0 to 12 each have an icon. Any other value, including the -1 used for a new profile,
	 * hides the icon.
	 */
	private void setStatusIcon(int age) {
		statusIcon.setVisibility(View.VISIBLE);
		switch (age) {
		case 0:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon0);
			break;
		case 1:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon1);
			break;
		case 2:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon2);
			break;
		case 3:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon3);
			break;
		case 4:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon4);
			break;
		case 5:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon5);
			break;
		case 6:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon6);
			break;
		case 7:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon7);
			break;
		case 8:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon8);
			break;
		case 9:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon9);
			break;
		case 10:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon10);
			break;
		case 11:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon11);
			break;
		case 12:
			statusIcon.setImageResource(R.drawable.child_archive_age_icon12);
			break;
		default:
			statusIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the form for a new profile, shows the submit button and marks slot 3 checked. The
	 * default avatar follows the current male value.
	 */
	private void resetForm() {
		nameInput.setText("");
		birthdayText.setText("");
		submitButton.setVisibility(View.VISIBLE);
		slot3.setImageResource(R.drawable.child_archive_checked_icon);
		setMainAvatar(male);
	}

	/**
	 * Reads everything from UserSession's current profile, so selectChild must run first when
	 * switching slots. The default avatar is drawn only when no cached image exists, and the
	 * loadAvatar call at the end shows the cached one.
	 */
	private void fillForm() {
		nameInput.setText(UserSession.getInstance().getCurrentProfile().getName() + "");
		submitButton.setVisibility(View.INVISIBLE);
		birthday.setTimeInMillis(UserSession.getInstance().getCurrentProfile().getBirthday());
		birthdayText.setText(String.format(Locale.CHINA, "%d-%d", birthday.get(Calendar.YEAR),
				birthday.get(Calendar.MONTH) + 1));
		if (UserSession.getInstance().getCurrentProfile().isMale()) {
			if (!avatarExists(mainAvatar, UserSession.getInstance().getCurrentProfile().getChildId() + ""))
				setMainAvatar(true);
			femaleRadio.setChecked(false);
			maleRadio.setChecked(true);
		} else {
			if (!avatarExists(mainAvatar, UserSession.getInstance().getCurrentProfile().getChildId() + ""))
				setMainAvatar(false);
			femaleRadio.setChecked(true);
			maleRadio.setChecked(false);
		}
		setStatusIcon(UserSession.getInstance().getCurrentProfileAge());
		loadAvatar(mainAvatar, UserSession.getInstance().getCurrentProfile().getChildId() + "");
	}

	/**
	 * Validates the new-profile form and posts it. An empty name shows the hint; otherwise the
	 * name must be 2 to 12 characters and a birthday must be picked. The age from
	 * TimeUtil.yearsSince must be 2 to 10: 10 passes, 11 shows the type 1 tip, and 1 or -1 show
	 * the type 0 tip. A valid form sets submitting and is sent as a ValueEvent with code 22
	 * carrying ProfileData.
	 */
	public void submit() {
		if (submitting)
			return;
		String name = nameInput.getText().toString().trim();
		if (name.equals("")) {
			nameInput.setText("");
			nameInput.setHint(R.string.input_your_name);
		} else {
			if (!(name.length() >= 2 && name.length() <= 12)) {
				ToastUtil.show("字符长度在2-12个之间");
			} else if (birthdayText.getText().toString().equals("")) {
				ToastUtil.show("请选择宝宝生日");
			} else {
				int age = TimeUtil.yearsSince(birthday.getTimeInMillis());
				if (age == -1) {
					showTip("2岁以后才需要注意力的训练", "努力长大吧~", 0);
				} else if (age > 10) {
					showTip("10岁以后注意力基本发展完善", "专注于学校课程吧~", 1);
				} else if (age < 2) {
					showTip("2岁以后才需要注意力的训练", "努力长大吧~", 0);
				} else {
					ProfileData profileData = new ProfileData();
					profileData.name = name;
					profileData.male = male;
					profileData.birthday = birthday;
					submitting = true;
					submitButton.setEnabled(false);
					ValueEvent event = new ValueEvent(22, profileData);
					getEventBus().post(event);
				}
			}
		}
	}

	/**
	 * Clears the guard set in submit so the submit button works again.
	 */
	public void enableSubmit() {
		submitting = false;
		submitButton.setEnabled(true);
	}

	/**
	 * Shows the first count slots, up to three. For four or more, slot 3's visibility is untouched
	 * and only its icon changes. A count of 0 changes nothing.
	 */
	public void showSlots(int count) {
		switch (count) {
		case 0:
			break;
		case 1:
			slot0.setVisibility(View.VISIBLE);
			break;
		case 2:
			slot0.setVisibility(View.VISIBLE);
			slot1.setVisibility(View.VISIBLE);
			break;
		case 3:
			slot0.setVisibility(View.VISIBLE);
			slot1.setVisibility(View.VISIBLE);
			slot2.setVisibility(View.VISIBLE);
			break;
		case 4:
			slot0.setVisibility(View.VISIBLE);
			slot1.setVisibility(View.VISIBLE);
			slot2.setVisibility(View.VISIBLE);
			slot3.setImageResource(R.drawable.child_archive_child_add_btn_selected_state);
			break;
		default:
			slot0.setVisibility(View.VISIBLE);
			slot1.setVisibility(View.VISIBLE);
			slot2.setVisibility(View.VISIBLE);
			slot3.setImageResource(R.drawable.child_archive_child_add_btn_selected_state);
		}
	}

	/**
	 * Package-visible so CancelDeleteListener can clear the marks.
	 */
	final void hideDeleteMarks() {
		deleteMark0.setVisibility(View.INVISIBLE);
		deleteMark1.setVisibility(View.INVISIBLE);
		deleteMark2.setVisibility(View.INVISIBLE);
		deleteMark3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides slots 0 to 2 and all indicators; slot 3 keeps its visibility.
	 */
	private void hideSlotIcons() {
		slot0.setVisibility(View.INVISIBLE);
		slot1.setVisibility(View.INVISIBLE);
		slot2.setVisibility(View.INVISIBLE);

		indicator0.setVisibility(View.INVISIBLE);
		indicator1.setVisibility(View.INVISIBLE);
		indicator2.setVisibility(View.INVISIBLE);
		indicator3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Validates edits to the current profile with the same name rules as submit and rejects a
	 * birthday later than now. It then posts a ValueEvent with code 23 carrying HProfileInfo for
	 * the session's current child id.
	 */
	public void saveProfile() {
		String name = nameInput.getText().toString().trim();
		if (name.equals("")) {
			nameInput.setText("");
			nameInput.setHint(R.string.input_your_name);
		} else {
			if (!(name.length() >= 2 && name.length() <= 12)) {
				ToastUtil.show("字符长度在2-12个之间");
			} else {
				long current = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
				if (birthday.getTimeInMillis() > current) {
					ToastUtil.show(getActivity().getString(R.string.text_future_date));
				} else {
					HProfileInfo hProfileInfo = new HProfileInfo();
					hProfileInfo.setBirthday(birthday.getTimeInMillis());
					hProfileInfo.setName(name);
					hProfileInfo.setSex(male);
					hProfileInfo.setChildId(UserSession.getInstance().getCurrentProfile().getChildId());
					ValueEvent event = new ValueEvent(23, hProfileInfo);
					getEventBus().post(event);
				}
			}
		}
	}

	/**
	 * Detaches both listeners while setting the other radio, since that setChecked would otherwise
	 * call back in here. The radios thus act as a pair and male follows them. The default avatar
	 * is swapped only while avatarLoaded is false, so a cached or picked image is kept.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkedButton, boolean isChecked) {
		maleRadio.setOnCheckedChangeListener(null);
		femaleRadio.setOnCheckedChangeListener(null);
		if (checkedButton == maleRadio) {
			femaleRadio.setChecked(!isChecked);
			male = isChecked;
		} else if (checkedButton == femaleRadio) {
			maleRadio.setChecked(!isChecked);
			male = !isChecked;
		}
		if (avatarLoaded == false)
			setMainAvatar(male);
		maleRadio.setOnCheckedChangeListener(this);
		femaleRadio.setOnCheckedChangeListener(this);
	}

	/**
	 * Package-visible so CancelDeleteListener can close it. showDeleteDialog replaces it whenever
	 * it is not showing.
	 */
	AlertDialog deleteDialog;

	/**
	 * A delete mark opens the confirm dialog and returns before hideDeleteMarks, so the mark stays
	 * visible under the dialog.
	 */
	@Override
	public void onClick(View button) {
		if (button == deleteMark0 || button == deleteMark1 || button == deleteMark2 || button == deleteMark3) {
			showDeleteDialog();
			return;
		}
		hideDeleteMarks();
		// Slot 3 selects the fourth profile when four exist. Otherwise it starts a new profile and
		// clears avatarBitmap and avatarLoaded, so gender changes show the default avatar again.
		if (button == slot3) {
			if (profiles != null && profiles.size() >= 4) {
				if (editing) {
					try {
						ToastUtil.show(String.format("您正在编辑%s个人档案,不能切换档案", UserSession.getInstance().getCurrentProfile()
								.getName()));
					} catch (Exception e) {
					}
				} else {
					selectChild(3);
					fillForm();
					selectSlot(indicator3);
					editView.setVisibility(View.INVISIBLE);
					setFormEnabled(false, false);
				}
			} else {
				if (editing) {
					try {
						ToastUtil.show(String.format("您正在编辑%s个人档案,不能新增档案", UserSession.getInstance().getCurrentProfile()
								.getName()));
					} catch (Exception e) {
					}
					return;
				}
				resetForm();
				editView.setVisibility(View.INVISIBLE);
				selectSlot(slot3);
				setFormEnabled(true, true);
				setStatusIcon(-1);
				avatarLoaded = false;
				avatarBitmap = null;
			}
		} else if (button == submitButton) {
			submit();
		} else if (button == slot0) {
			// Switching is refused while editing, since selectChild and fillForm would overwrite
			// the edits.
			if (editing) {
				try {
					ToastUtil.show(String.format("您正在编辑%s个人档案,不能切换档案", UserSession.getInstance().getCurrentProfile().getName()));
				} catch (Exception e) {
				}
			} else {
				selectChild(0);
				fillForm();
				selectSlot(indicator0);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			}
		} else if (button == slot1) {
			if (editing) {
				try {
					ToastUtil.show(String.format("您正在编辑%s个人档案,不能切换档案", UserSession.getInstance().getCurrentProfile().getName()));
				} catch (Exception e) {
				}
			} else {
				selectChild(1);
				fillForm();
				selectSlot(indicator1);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			}
		} else if (button == slot2) {
			if (editing) {
				try {
					ToastUtil.show(String.format("您正在编辑%s个人档案,不能切换档案", UserSession.getInstance().getCurrentProfile().getName()));
				} catch (Exception e) {
				}
			} else {
				selectChild(2);
				fillForm();
				selectSlot(indicator2);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			}
		} else if (button == birthdayText) {
			// The dialog is built once from birthday and afterwards only updated to it.
			if (datePickerDialog == null) {
				datePickerDialog = new DatePickerTitleDialog(getActivity(), this, birthday.get(Calendar.YEAR),
						birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setTitle("请选择日期");
			} else {
				datePickerDialog.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH),
						birthday.get(Calendar.DAY_OF_MONTH));
			}
			datePickerDialog.show();
			// After show(), the dialog's content exists, so its view tree is searched for the
			// DatePicker, which is handed to DatePickerUtil. Any failure there is ignored.
			try {
				AppLog.i("%s", "SDKVersion:" + SystemUtil.getSdkVersion());
				DatePickerUtil.showMonthSpinnerOnly(
						findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView())
						);
			} catch (Exception e) {
			}
		} else if (button == titleView.getLeftButton()) {
			((BaseController) getActivity()).back();
		} else if (button == titleView.getRightButton()) {
			// Enters edit mode for the current profile with the birthday locked and the submit
			// button hidden. avatarLoaded is set from whether a cached image exists, which decides
			// whether gender changes may swap the default avatar.
			if (!editing) {
				try {
					fillForm();
					loadSlots();
					setFormEnabled(true, false);
					submitButton.setVisibility(View.INVISIBLE);
					editView.setVisibility(View.VISIBLE);
					editing = true;
					avatarBitmap = null;
					if (avatarExists(mainAvatar, UserSession.getInstance().getCurrentProfile().getChildId() + "")) {
						avatarLoaded = true;
					} else {
						avatarLoaded = false;
					}
				} catch (Exception e) {
					AppLog.e("%s", "没有档案");
				}
			}
		} else if (button == cancelButton) {
			// Discards edits by reloading the form and slots from the session profile and leaving
			// edit mode.
			editView.setVisibility(View.INVISIBLE);
			fillForm();
			loadSlots();
			setFormEnabled(false, false);
			editing = false;
		} else if (button == saveButton) {
			saveProfile();
		} else if (button == mainAvatar) {
			// Posts a ValueEvent with code 57. setFormEnabled disables mainAvatar in read-only
			// mode, so taps reach here only while it is enabled.
			postEvent(new ValueEvent(57));
		}
	}

	/**
	 * Dismisses and then cancels the dialog, only while it is showing.
	 */
	public void dismissDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
			deleteDialog.cancel();
		}
	}
	/**
	 * Depth-first search of the view tree that returns the first DatePicker found. It returns null
	 * for a null group or when none is found.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a new dialog only when none is showing. show() runs before setContentView so the
	 * custom layout replaces the window's content. The title names the session's current profile,
	 * and the three buttons are wired to the confirm, cancel and dismiss listeners. Failures are
	 * swallowed.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null || (!deleteDialog.isShowing())) {
			try {
				deleteDialog = new AlertDialog.Builder(getActivity()).create();
				deleteDialog.setCanceledOnTouchOutside(true);
				deleteDialog.show();
				Window window = deleteDialog.getWindow();
				window.setContentView(R.layout.dialog_confirm_delete_profile_new);
				TextView titleTextView = (TextView) window.findViewById(R.id.label);
				titleTextView.setText(String.format("您确认要删除%s的个人档案吗?", UserSession.getInstance().getCurrentProfile().getName()
						));
				Button confirmButton = (Button) window.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new ConfirmDeleteListener(this));
				Button cancelButton = (Button) window.findViewById(R.id.dialogCancelButton);
				cancelButton.setOnClickListener(new CancelDeleteListener(this));
				Button dismissButton = (Button) window.findViewById(R.id.dismissButton);
				dismissButton.setOnClickListener(new DismissOnClickListener(this));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only year and month are kept: the day argument is ignored, birthday is set to the 1st, and
	 * the age icon is computed from that date. Month is 0-based, so a picked month value 2 shows
	 * as 3.
	 */
	@Override
	public void onDateSet(DatePicker datePickView, int year, int month, int day) {
		Calendar current = Calendar.getInstance();
		current.set(year, month, 1);
		int age = TimeUtil.yearsSince(current.getTimeInMillis());
		birthday.set(year, month, 1);
		birthdayText.setText(String.format(Locale.CHINA, "%d-%d", year, month + 1));
		setStatusIcon(age);
	}

	/**
	 * While editing, a toast explains and false is returned so the press isn't consumed. Otherwise
	 * the slot's delete mark is shown and its profile is selected read-only. Slot 3 is deletable
	 * only when four profiles exist, and any other view still returns true.
	 */
	@Override
	public boolean onLongClick(View ImageView) {
		if (editing) {
			try {
				ToastUtil.show(String.format("您正在编辑%s个人档案,不能切换档案", UserSession.getInstance().getCurrentProfile().getName()));
			} catch (Exception e) {
			}
		} else {
			hideDeleteMarks();
			if (ImageView == slot0) {
				deleteMark0.setVisibility(View.VISIBLE);
				selectChild(0);
				fillForm();
				selectSlot(indicator0);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);

			} else if (ImageView == slot1) {
				deleteMark1.setVisibility(View.VISIBLE);
				selectChild(1);
				fillForm();
				selectSlot(indicator1);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			} else if (ImageView == slot2) {
				deleteMark2.setVisibility(View.VISIBLE);
				selectChild(2);
				fillForm();
				selectSlot(indicator2);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			} else if (ImageView == slot3) {
				// 不足四个档案时第四格是新增按钮，不消费长按
				if (profiles == null || profiles.size() < 4) {
					return false;
				}
				deleteMark3.setVisibility(View.VISIBLE);
				selectChild(3);
				fillForm();
				selectSlot(indicator3);
				editView.setVisibility(View.INVISIBLE);
				setFormEnabled(false, false);
			}
			return true;
		}
		return false;
	}
}
