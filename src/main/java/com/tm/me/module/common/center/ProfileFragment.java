/*
 * Builds the personal centre screen: the parent's name and level title, up to four child slots, an
 * avatar and a background image. Each child slot has a name, a gender icon and a cached photo.
 * Clicks become ActionEvents with fixed codes, posted rather than handled here. loadProfiles reads
 * the children from ProfileDao into profiles, which showChildSlots, loadChildren, setChildName and
 * resetSelectors read. Picked avatars and backgrounds are shown and saved to ImageCache under
 * fixed keys that loadSavedAvatar and loadSavedBackground read back.
 */
package com.tm.me.module.common.center;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.ImageCache;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ProfileFragment extends BaseView implements OnClickListener {

	@InjectView(id = R.id.personal_titlebar)
	AppTitleView titleBar;

	@InjectView(id = R.id.background)
	private ImageView backgroundImage;

	@InjectView(id = R.id.child1)
	private ImageView childAvatar1;

	@InjectView(id = R.id.child2)
	private ImageView childAvatar2;

	@InjectView(id = R.id.child3)
	private ImageView childAvatar3;

	/**
	 * One selection marker per child slot; resetSelectors leaves at most one of them visible.
	 */
	@InjectView(id = R.id.selector1)
	private ImageView childSelector1;

	@InjectView(id = R.id.selector2)
	private ImageView childSelector2;

	@InjectView(id = R.id.selector3)
	private ImageView childSelector3;

	@InjectView(id = R.id.selector4)
	private ImageView childSelector4;

	/**
	 * Serves as the add-child button and also as the fourth child's image slot in getChildAvatar.
	 */
	@InjectView(id = R.id.add_child)
	private ImageView addChildButton;

	@InjectView(id = R.id.child_row1)
	private View childRow1;

	@InjectView(id = R.id.child_row2)
	private View childRow2;

	@InjectView(id = R.id.child_row3)
	private View childRow3;

	@InjectView(id = R.id.settings_row)
	private View settingsRow;

	@InjectView(id = R.id.feedback_row)
	private View feedbackRow;

	@InjectView(id = R.id.add_child_button)
	Button childButton;

	@InjectView(id = R.id.avatar1)
	private TextView childName1;

	@InjectView(id = R.id.avatar)
	private ImageView avatar;

	@InjectView(id = R.id.avatar2)
	private TextView childName2;

	@InjectView(id = R.id.avatar3)
	private TextView childName3;

	@InjectView(id = R.id.avatar4)
	private TextView childName4;

	@InjectView(id = R.id.parent_name)
	private TextView parentName;

	@InjectView(id = R.id.level_title)
	private TextView levelTitle;

	@InjectView(id = R.id.level_exp)
	private TextView beanCount;

	@InjectView(id = R.id.level_points_label)
	private TextView pointsLabel;

	private DisplayMetrics displayMetrics;

	/**
	 * The children read by loadProfiles; it is null until then, and the methods that read it skip
	 * or blank their work while it is null.
	 */
	private List<Profile> profiles;

	/**
	 * Returns a new ARGB bitmap the size of the input, with corner radius equal to the shorter
	 * side divided by radius. With 2.0f on a 200×200 input the radius is 100, so the result is a
	 * circle. The input bitmap is not recycled.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Starts fully transparent, so pixels outside the rounded shape stay clear.
		canvas.drawARGB(0, 0, 0, 0);

		int length = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth()
				: bitmap.getHeight();
		canvas.drawRoundRect(rectF, length / radius, length / radius, paint);

		// SRC_IN keeps the source bitmap only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Hides all four markers, then shows the given one if there is one, so a null selector leaves
	 * none visible. It also restores the add image on the add button while fewer than four
	 * children are stored.
	 */
	private void resetSelectors(ImageView selector) {
		childSelector1.setVisibility(View.INVISIBLE);
		childSelector2.setVisibility(View.INVISIBLE);
		childSelector3.setVisibility(View.INVISIBLE);
		childSelector4.setVisibility(View.INVISIBLE);
		if (selector != null) {
			selector.setVisibility(View.VISIBLE);
		}
		if (profiles != null && profiles.size() < 4) {
			addChildButton.setImageResource(R.drawable.baby_img_add);
		}
	}

	private void setGenderIcon(ImageView img, boolean male) {
		if (male) {
			img.setImageResource(R.drawable.pic_boy);
		} else {
			img.setImageResource(R.drawable.pic_girl);
		}
	}

	/**
	 * Maps a 1-based slot number to its marker; numbers outside 1 to 4 change nothing, so earlier
	 * markers stay as they were.
	 */
	private void selectChild(int id) {
		switch (id) {
		case 1:
			resetSelectors(childSelector1);
			break;
		case 2:
			resetSelectors(childSelector2);
			break;
		case 3:
			resetSelectors(childSelector3);
			break;
		case 4:
			resetSelectors(childSelector4);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a 0-based index to its image view; index 3 gives addChildButton and any other index
	 * outside 0 to 3 gives null.
	 */
	private ImageView getChildAvatar(int idx) {
		ImageView avatar = null;
		switch (idx) {
		case 0:
			avatar = childAvatar1;
			break;
		case 1:
			avatar = childAvatar2;
			break;
		case 2:
			avatar = childAvatar3;
			break;
		case 3:
			avatar = addChildButton;
			break;
		default:
			break;
		}
		return avatar;
	}

	/**
	 * Marks the slot of the session's current child and fills each of the first four slots with a
	 * gender icon. A cached photo, when present, then replaces that icon.
	 */
	private void loadChildren() {
		final long activeId = UserSession.getInstance().getCurrentProfile()
				.getChildId();
		if (profiles == null || profiles.size() == 0)
			return;
		for (int i = 0; i < profiles.size() && i < 4; i++) {
			if (activeId == profiles.get(i).getChildId()) {
				// The loop index is 0-based, while selectChild takes 1-based numbers.
				selectChild(i + 1);
			}
			// A failure for one child is dropped, so the remaining slots still load.
			try {
				setGenderIcon(getChildAvatar(i), profiles.get(i).isMale());
				// The cache key is "/" followed by the child id, for example "/42" for id 42.
				loadCachedImage(getChildAvatar(i), "/"
						+ profiles.get(i).getChildId());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_personal;
	}

	/**
	 * Points are grouped in steps of 11 and capped at 9. For example, 45 points gives 4 and the
	 * fourth rank title, and 120 gives 10, capped to 9. Anything from 0 to 10 points, or a
	 * negative value, keeps the default title. The raw points are shown beside it.
	 */
	private void updateLevel() {
		int level = UserSession.getInstance().getUserLevel();
		level = level / 11;
		level = level > 9 ? 9 : level;
		String title = "菜鸟";
		switch (level) {
		case 1:
			title = "育儿新手1级";
			break;
		case 2:
			title = "育儿新手2级";
			break;
		case 3:
			title = "育儿新手3级";
			break;
		case 4:
			title = "育儿老手1级";
			break;
		case 5:
			title = "育儿老手2级";
			break;
		case 6:
			title = "育儿老手3级";
			break;
		case 7:
			title = "育儿大师1级";
			break;
		case 8:
			title = "育儿大师2级";
			break;
		case 9:
			title = "育儿大师3级";
			break;
		default:
			break;
		}
		this.levelTitle.setText(title);
		this.beanCount.setText("("
				+ UserSession.getInstance().getUserLevel() + "片奶豆)");
	}

	/**
	 * Each click becomes an ActionEvent with a fixed code; only the title bar's back button is
	 * handled directly.
	 */
	@Override
	public void onClick(View v) {
		if (v == addChildButton) {
			// With four or more children the add button posts code 0 with no data; otherwise the
			// same code carries the Integer 1 as data.
			if (profiles != null && profiles.size() >= 4) {
				postEvent(new ActionEvent(0));
			} else {
				postEvent(new ActionEvent(0, 1));
			}
		} else if (v == childAvatar1) {
			postEvent(new ActionEvent(0));
		} else if (v == childAvatar2) {
			postEvent(new ActionEvent(0));
		} else if (v == childAvatar3) {
			postEvent(new ActionEvent(0));
		} else if (v == settingsRow) {
			postEvent(new ActionEvent(1005));
		} else if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		} else if (v == childButton) {
			postEvent(new ActionEvent(1006));
		} else if (v == avatar) {
			postEvent(new ActionEvent(1007));
		} else if (feedbackRow == v) {
			postEvent(new ActionEvent(1008));
		} else if (v == backgroundImage) {
			postEvent(new ActionEvent(1009));
		}
	}

	/**
	 * Reads the saved children and shows them; the centre calls it each time it is shown, so
	 * children added meanwhile appear.
	 */
	public void loadProfiles() {
		// profiles is replaced on every call.
		profiles = ProfileDao.findAllProfiles();
		// showChildSlots only shows, so the slots start hidden and unnamed on every load.
		for (View slot : new View[] { childRow1, childRow2, childRow3 }) {
			slot.setVisibility(View.GONE);
		}
		for (TextView name : new TextView[] { childName1, childName2, childName3, childName4 }) {
			name.setText("");
		}

		// With no stored children nothing more runs, so no selector marker, gender icon or child
		// photo is set.
		if (profiles != null && profiles.size() != 0) {
			showChildSlots(profiles.size());
			loadChildren();
		}
	}

	@Override
	protected void onInit() {
		// Listeners and title text are set once here, while the child slots are left to
		// loadProfiles. displayMetrics is read first because the avatar methods need it.
		super.onInit();

		displayMetrics = getActivity().getResources().getDisplayMetrics();

		childButton.setOnClickListener(this);
		addChildButton.setOnClickListener(this);
		childAvatar1.setOnClickListener(this);
		childAvatar2.setOnClickListener(this);
		childAvatar3.setOnClickListener(this);
		settingsRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);

		titleBar.getTitleView().setText("个人中心");

		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getLeftButton().setOnClickListener(this);
		avatar.setOnClickListener(this);
		updateParentName();
		updateLevel();
		backgroundImage.setOnClickListener(this);
	}

	/**
	 * For 1 to 3 children, shows one row and one name per child. At 4 it shows all three rows and
	 * four names and puts the plus image on the add button. A count above 4 or below 0 only shows
	 * the three avatars and the plus image, with no rows or names, and 0 changes nothing.
	 */
	public void showChildSlots(int count) {
		switch (count) {
		case 0:
			break;
		case 1:
			childAvatar1.setVisibility(View.VISIBLE);
			childRow1.setVisibility(View.VISIBLE);
			setChildName(childName1, 0);
			break;
		case 2:
			childAvatar1.setVisibility(View.VISIBLE);
			childAvatar2.setVisibility(View.VISIBLE);
			childRow1.setVisibility(View.VISIBLE);
			childRow2.setVisibility(View.VISIBLE);
			setChildName(childName1, 0);
			setChildName(childName2, 1);
			break;
		case 3:
			childAvatar1.setVisibility(View.VISIBLE);
			childAvatar2.setVisibility(View.VISIBLE);
			childAvatar3.setVisibility(View.VISIBLE);
			childRow1.setVisibility(View.VISIBLE);
			childRow3.setVisibility(View.VISIBLE);
			childRow2.setVisibility(View.VISIBLE);
			setChildName(childName1, 0);
			setChildName(childName2, 1);
			setChildName(childName3, 2);
			break;
		case 4:
			childAvatar1.setVisibility(View.VISIBLE);
			childAvatar2.setVisibility(View.VISIBLE);
			childAvatar3.setVisibility(View.VISIBLE);
			addChildButton.setImageResource(R.drawable.add_plus);
			childRow1.setVisibility(View.VISIBLE);
			childRow3.setVisibility(View.VISIBLE);
			childRow2.setVisibility(View.VISIBLE);
			setChildName(childName1, 0);
			setChildName(childName2, 1);
			setChildName(childName3, 2);
			setChildName(childName4, 3);
			break;
		default:
			childAvatar1.setVisibility(View.VISIBLE);
			childAvatar2.setVisibility(View.VISIBLE);
			childAvatar3.setVisibility(View.VISIBLE);
			addChildButton.setImageResource(R.drawable.add_plus);
			break;
		}
	}

	/**
	 * Crops the top-left square of the bitmap, with side equal to its shorter edge, and scales it
	 * to 100 dp. It shows a rounded copy in the avatar and saves the square under "temp", the key
	 * loadSavedAvatar reads.
	 */
	public void setAvatarFromBitmap(Bitmap avatar) {
		// Any exception in the steps below is printed and stops the steps after it.
		try {
			float rate = avatar.getWidth() * 1.0f / avatar.getHeight();
			Bitmap screenBitmap = Bitmap.createBitmap(
					displayMetrics.widthPixels,
					Math.min(displayMetrics.heightPixels,
							(int) (displayMetrics.widthPixels / rate)),
					Bitmap.Config.ARGB_8888);

			Canvas canvas1 = new Canvas(screenBitmap);
			canvas1.drawBitmap(avatar, new Rect(0, 0,
					avatar.getWidth(), avatar.getHeight()),
					new Rect(0, 0, displayMetrics.widthPixels, Math.min(
							displayMetrics.heightPixels,
							(int) (displayMetrics.widthPixels / rate))),
					new Paint());

			Bitmap bitmap2 = Bitmap.createBitmap(
					(int) (100.0f * displayMetrics.density),
					(int) (100.0f * displayMetrics.density),
					Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bitmap2);
			// For example, an 800×600 input at density 2 uses source rect 0,0,600,600 and draws it
			// into a 200×200 bitmap.
			canvas2.drawBitmap(
					avatar,
					new Rect(
							0,
							0,
							avatar.getWidth() < avatar.getHeight() ? avatar
									.getWidth() : avatar.getHeight(),
							avatar.getWidth() < avatar.getHeight() ? avatar
									.getWidth() : avatar.getHeight()),
					new Rect(0, 0, (int) (100.0f * displayMetrics.density),
							(int) (100.0f * displayMetrics.density)),
					new Paint());
			// Recycles the caller's bitmap, so the caller must not use it after this call.
			avatar.recycle();
			// toRoundedBitmap returns its own copy, so recycling the square below does not clear
			// the avatar shown.
			this.avatar.setImageBitmap(toRoundedBitmap(bitmap2, 2.0f));
			ImageCache.saveImageToExternal(bitmap2, "temp");
			bitmap2.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setAvatarFromBitmap, but the bitmap is decoded from a content URI. Only
	 * IOException is caught.
	 */
	public void setAvatarFromUri(Uri uri) {
		ContentResolver cr = getActivity().getContentResolver();
		try {
			InputStream in = cr.openInputStream(uri);
			Bitmap base;
			try {
				base = BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws.
				in.close();
			}
			// Data that does not decode as an image returns without changing the avatar.
			if (base == null) {
				return;
			}

			float rate = base.getWidth() * 1.0f / base.getHeight();
			Bitmap screenBitmap = Bitmap.createBitmap(
					displayMetrics.widthPixels,
					Math.min(
							displayMetrics.heightPixels,
							(int) (displayMetrics.widthPixels / rate)),
					Bitmap.Config.ARGB_8888);

			Canvas canvas1 = new Canvas(screenBitmap);
			canvas1.drawBitmap(base, new Rect(0, 0,
					base.getWidth(), base.getHeight()),
					new Rect(0, 0, displayMetrics.widthPixels, Math.min(
							displayMetrics.heightPixels,
							(int) (displayMetrics.widthPixels / rate))),
					new Paint());

			Bitmap ret = Bitmap.createBitmap(
					(int) (100.0f * displayMetrics.density),
					(int) (100.0f * displayMetrics.density),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(ret);
			canvas.drawBitmap(
					base,
					new Rect(
							0,
							0,
							base.getWidth() < base.getHeight() ? base
									.getWidth() : base.getHeight(),
							base.getWidth() < base.getHeight() ? base
									.getWidth() : base.getHeight()),
					new Rect(0, 0, (int) (100.0f * displayMetrics.density),
							(int) (100.0f * displayMetrics.density)),
					new Paint());
			// The decoded bitmap belongs to this method, so recycling it affects no caller.
			base.recycle();
			avatar.setImageBitmap(toRoundedBitmap(ret, 2.0f));
			ImageCache.saveImageToExternal(ret, "temp");
			ret.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, such as profiles still being null or idx past the end (idx 3 with two
	 * children), blanks the name instead of throwing.
	 */
	public void setChildName(TextView textView, int idx) {
		try {
			final String name = profiles.get(idx).getName();
			textView.setText(name);
		} catch (Exception ex) {
			textView.setText("");
		}
	}

	/**
	 * Returns true and shows a rounded copy only when ImageCache has an image under name;
	 * otherwise the target is left unchanged.
	 */
	public boolean loadCachedImage(ImageView target, String name) {
		boolean retVal = false;
		if (ImageCache.loadImage(name) != null) {
			target.setImageBitmap(toRoundedBitmap(ImageCache.loadImage(name), 2.0f));
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Shows the bitmap as the view's image and saves it under "backgroud", the key
	 * loadSavedBackground reads; any exception is dropped.
	 */
	public void setBackgroundFromBitmap(Bitmap bitmap) {
		try {
			backgroundImage.setImageBitmap(bitmap);
			ImageCache.saveImageToExternal(bitmap, "backgroud");
		} catch (Exception ex) {

		}
	}

	/**
	 * Decodes through MediaStore, and a null result returns with nothing changed; only IOException
	 * is caught and printed.
	 */
	public void setBackgroundFromUri(Uri uri) {
		Bitmap bm;
		try {
			bm = MediaStore.Images.Media.getBitmap(getActivity()
					.getContentResolver(), uri);
			if (bm == null) {
				return;
			}
			backgroundImage.setImageBitmap(bm);
			ImageCache.saveImageToExternal(bm, "backgroud");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public TextView getPointsLabel() {
		return this.pointsLabel;
	}

	/**
	 * Shows the session's user name, or the default parent label when the name is null or empty.
	 */
	public void updateParentName() {
		if (UserSession.getInstance().getCurrentUserName() != null
				&& !UserSession.getInstance().getCurrentUserName().equals("")) {
			this.parentName
					.setText(UserSession.getInstance().getCurrentUserName());
		} else {
			this.parentName.setText("家长");
		}
	}

	/**
	 * Restores the avatar the setAvatar methods saved under "temp", rounded as when it was set;
	 * with no cached image, the current avatar stays.
	 */
	public void loadSavedAvatar() {
		if (ImageCache.loadImage("temp") != null) {
			this.avatar.setImageBitmap(toRoundedBitmap(ImageCache.loadImage("temp"), 2.0f));
		}
	}

	/**
	 * Restores the saved background as the view's background drawable, whereas the setBackground
	 * methods set its image.
	 */
	public void loadSavedBackground() {
		if (ImageCache.loadImage("backgroud") != null) {
			this.backgroundImage.setBackgroundDrawable(new BitmapDrawable(
					ImageCache.loadImage("backgroud")));
		}
	}

}
