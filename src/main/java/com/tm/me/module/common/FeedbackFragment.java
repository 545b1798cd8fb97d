/*
 * Runs the feedback screen where the user types advice, attaches up to four images and submits.
 * addImage keeps a screen-wide copy of each image in bitmaps and its file path in imagePaths, in
 * the same order, and adds a 45dp thumbnail that opens a preview. Submitting checks the network
 * and the text, shows progressDialog, starts FeedbackUploadThread and hands SubmitTimeoutRunnable
 * to the controller. FeedbackHandler clears progressDialog when the result arrives, which turns a
 * later timeout into a no-op. The popup field holds one MessageView at a time, and each new tip or
 * preview dismisses the previous one.
 */
package com.tm.me.module.common;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.me.MEApplication;
import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends BaseView implements View.OnClickListener {

	@InjectView(id = R.id.titleView)
	AppTitleView titleBar;
	@InjectView(id = R.id.title_view)
	TextView titleView;
	@InjectView(id = R.id.container)
	RelativeLayout container;
	@InjectView(id = R.id.rightButton)
	ImageView addImageButton;
	@InjectView(id = R.id.advice)
	TextView adviceText;
	@InjectView(id = R.id.previewContainer)
	LinearLayout previewContainer;
	@InjectView(id = R.id.submit)
	Button submitButton;

	/**
	 * Screen-wide copies of the attached images, one per successful addImage; its size enforces
	 * the four-image limit, and onDestrory recycles every entry.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * File path of each attached image, in the same order as bitmaps, or null when no path could
	 * be found; the upload skips null entries.
	 */
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * Set in onInit; every dp-to-pixel conversion here multiplies by its density, so the other
	 * methods must not run before onInit.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * The one popup on screen; showTip and showPreview dismiss it before replacing it, and
	 * FeedbackHandler attaches a dismiss listener to it.
	 */
	MessageView popup;
	/**
	 * Non-null only while a submission is waiting; FeedbackHandler and SubmitTimeoutRunnable both
	 * set it back to null, and the timeout treats null as "result already handled".
	 */
	ProgressDialog progressDialog;
	/**
	 * Receives the upload thread's HTTP status code, or -1, as the message's what value.
	 */
	Handler handler = new FeedbackHandler(this);

	/**
	 * Shows a stored screen-wide copy in a popup whose content area is replaced by a single
	 * ImageView at two thirds of the bitmap's size.
	 */
	public void showPreview(Bitmap bitmap) {
		if (popup != null) {
			popup.dismiss();
		}
		popup = new MessageView(getActivity(), getActivity().getWindow()
				.getDecorView());
		popup.setClickAction(new DismissPreviewRunnable(this));
		// Popup width is two thirds of the screen plus 18dp, which leaves room for the 9dp margin
		// on each side of the image; for example, a 1080px screen at density 3 gives 720 + 54 =
		// 774px.
		popup.setContentSize(
				(int) ((float) displayMetrics.widthPixels * 2f / 3f + 18f
						* displayMetrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replace the popup's content with the image preview
		ViewGroup parent = (ViewGroup) popup.getTitleView().getParent();
		parent.removeAllViews();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent
				.getLayoutParams();
		// Zeroes the parent's top margin so the image starts at its top edge.
		lp.topMargin = 0;
		parent.setLayoutParams(lp);
		ImageView imageView = new ImageView(getActivity());
		// The bitmap is screen-wide from addImage, so two thirds of it matches the popup's content
		// width; for example, a 1080x810 copy shows at 720x540.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) ((float) bitmap.getWidth() * 2f / 3f),
				(int) ((float) bitmap.getHeight() * 2f / 3f));
		layoutParams.setMargins((int) (9f * displayMetrics.density),
				(int) (9f * displayMetrics.density),
				(int) (9f * displayMetrics.density),
				(int) (9f * displayMetrics.density));
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
		parent.addView(imageView);
		popup.setActionText("预览");
		popup.show();
	}

	/**
	 * Adds one picked image. Once four are attached it shows a tip instead; otherwise it decodes
	 * the image, stores a screen-wide copy and a path, and appends a clickable thumbnail.
	 */
	public void addImage(Uri imageUri) {
		if (bitmaps.size() >= 4) {
			showTip("提示", "图片最多只能加4张");
		} else {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) (45f * displayMetrics.density),
					(int) (45f * displayMetrics.density));
			layoutParams.setMargins((int) (9f * displayMetrics.density),
					(int) (9f * displayMetrics.density),
					(int) (9f * displayMetrics.density),
					(int) (9f * displayMetrics.density));
			imageView.setLayoutParams(layoutParams);
			ContentResolver contentResolver = getActivity()
					.getContentResolver();
			try {
				InputStream inputStream = contentResolver
						.openInputStream(imageUri);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}
				// A stream that does not decode as an image returns early, so neither list nor the
				// thumbnail row changes.
				if (bitmap == null) {
					return;
				}
				// ratio is width over height; the copy is screen-wide, and its height is
				// width/ratio, capped at screen height. For example, a 4000x3000 photo on a
				// 1080x1920 screen gives 1080/1.333 = 810, so 1080x810.
				float ratio = (float) bitmap.getWidth()
						/ (float) bitmap.getHeight();
				Bitmap saveBitmap = Bitmap.createBitmap(
						displayMetrics.widthPixels,
						Math.min(displayMetrics.heightPixels,
								(int) ((float) displayMetrics.widthPixels / ratio)),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(saveBitmap);
				// The whole source is scaled into the copy's rectangle, so an image taller than
				// the cap is squeezed vertically rather than cropped.
				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
						bitmap.getHeight()), new Rect(0, 0,
						displayMetrics.widthPixels,
						Math.min(displayMetrics.heightPixels,
								(int) ((float) displayMetrics.widthPixels / ratio))),
						new Paint());
				// bitmaps gains its entry here and imagePaths gains one below, so the upload can
				// pair them by position.
				bitmaps.add(saveBitmap);
				// The thumbnail squeezes the whole image into a 45dp square using ARGB_4444, which
				// takes half the bytes per pixel of ARGB_8888.
				Bitmap dstBitmap = Bitmap.createBitmap(
						(int) (45f * displayMetrics.density),
						(int) (45f * displayMetrics.density),
						Bitmap.Config.ARGB_4444);
				canvas = new Canvas(dstBitmap);
				canvas.drawBitmap(
						bitmap,
						new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
						new Rect(0, 0, (int) (45f * displayMetrics.density),
								(int) (45f * displayMetrics.density)),
						new Paint());
				// Once both copies are drawn the decoded original is no longer needed, so its
				// memory is released here.
				bitmap.recycle();
				imageView.setImageBitmap(dstBitmap);
				// Tapping the thumbnail previews the screen-wide copy, not the small thumbnail.
				imageView.setOnClickListener(new PreviewClickListener(this, saveBitmap));
				// Reads the file path from the media store DATA column. Without a cursor, a file:
				// URI supplies its own path, and any other scheme records null.
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor actualimagecursor = getActivity().managedQuery(imageUri,
						proj, null, null, null);
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					imagePaths.add(img_path);
				} else {
					imagePaths.add("file".equals(imageUri.getScheme()) ? imageUri.getPath() : null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			previewContainer.addView(imageView);
		}
	}

	/**
	 * Shows a text popup. title goes to the action text and content to the title view, and every
	 * other child of the title view's parent is hidden.
	 */
	public void showTip(String title, String content) {
		if (popup != null) {
			popup.dismiss();
		}
		popup = new MessageView(getActivity(), getActivity().getWindow()
				.getDecorView());
		// Fixed 300dp width, for example 900px at density 3.
		popup.setContentSize((int) (300f * displayMetrics.density),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setClickAction(new DismissTipRunnable(this));
		TextView textView = popup.getTitleView();
		// Hide everything in the popup except the message text
		ViewGroup parent = (ViewGroup) textView.getParent();
		for (int i = 0; i < parent.getChildCount(); ++i) {
			if (parent.getChildAt(i) != textView)
				parent.getChildAt(i).setVisibility(View.GONE);
		}
		// Left-aligns the text with 15dp side margins and a 40dp gap below it.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		lp.topMargin = 0;
		lp.leftMargin = (int) (15f * displayMetrics.density);
		lp.rightMargin = (int) (15f * displayMetrics.density);
		lp.bottomMargin = (int) (40f * displayMetrics.density);
		lp.gravity = Gravity.LEFT;
		textView.setGravity(Gravity.LEFT);
		textView.setLayoutParams(lp);
		popup.setActionText(title);
		popup.setTitle(content);
		popup.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.feedback_layout;
	}

	@Override
	public void onClick(View view) {
		if (view == titleBar.getLeftButton()) {
			BaseController controller = (BaseController) getActivity();
			controller.back();
		}else if(view == addImageButton){
			// Same four-image limit as addImage, checked here before any event is posted.
			if (bitmaps.size() >= 4) {
				showTip("提示", "图片最多只能加4张");
			} else 	
				postEvent(new ValueEvent(53));
		} else if(view == submitButton){
			ConnectivityManager manager = (ConnectivityManager) MEApplication
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// A submission needs an available network, non-blank advice and at most 500 characters
			// after trimming; each failure shows its own tip and sends nothing.
			if (info != null && info.isAvailable()) {
				if (adviceText.getText() == null
						|| "".equals(adviceText.getText().toString().trim())) {
					showTip("提示", "请您先输入建议内容");
				} else {
					if((adviceText.getText() != null
							&& adviceText.getText().toString().trim().length() > 500)){
						showTip("提示", "输入文本超长，最大支持500个字符");
						return ;
					}
					// The dialog is indeterminate and not cancelable, and while it is non-null it
					// marks a submission as in progress for SubmitTimeoutRunnable.
					progressDialog = ProgressDialog.show(getActivity(),
							"提示", "正在提交中,请稍后...", true, false);
					new FeedbackUploadThread(this).start();
					SettingsFeedbackController controller = (SettingsFeedbackController) getActivity();
					// When the timeout runnable runs, it reports a timeout only if FeedbackHandler
					// has not already cleared progressDialog.
					controller.runOnUiThread(new SubmitTimeoutRunnable(this), 60000L);
				}
			} else {
				showTip("提示", "检测到网络未连接");
			}
		}
	}

	@Override
	public void onDestrory() {
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			bitmap.recycle();
		}
		super.onDestrory();
	}

	@Override
	protected void onInit() {
		titleBar.getLeftButton().setOnClickListener(this);
		// 0xffffff has a zero alpha byte, so together with the empty text the right title button
		// shows nothing.
		titleBar.getRightButton().setBackgroundColor(0xffffff);
		titleBar.getRightButton().setText("");
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		titleBar.getTitleView().setTextColor(0xFFD9601F);
		titleBar.getTitleView().setGravity(Gravity.CENTER);
		titleBar.getTitleView().setText("意见反馈");
		titleBar.getTitleView().setOnClickListener(this);
		titleBar.bringToFront();

		displayMetrics = getActivity().getResources().getDisplayMetrics();
		android.view.ViewGroup.LayoutParams layoutParams = container
				.getLayoutParams();
		// Container height is the screen height minus 300dp; for example, 1920 - 900 = 1020px at
		// density 3.
		layoutParams.height = (int) ((float) displayMetrics.heightPixels
				- 300f * displayMetrics.density);
		container.setLayoutParams(layoutParams);

		PlanView textWatcher = new PlanView (this);
		adviceText.addTextChangedListener(textWatcher);
		
		addImageButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
