/*
 * Runs the settings screen: the notification preference, cache size display and clearing, a share
 * tip, and navigation events. Row presses are tracked by hand in onTouch: DOWN greys a row and
 * tags it true, and an UP on a row still tagged true runs its action. Clearing goes through
 * showDialog, whose confirm button starts the chain ClearCacheClickListener, ClearCacheCallback,
 * ClearedSizeCallback, ClearedSizeUpdater. refreshCacheSize uses CacheSizeCallback and
 * CacheSizeUpdater. Both chains end by writing cacheSizeText on the UI thread. The popup field
 * holds the one dialog that these helpers dismiss.
 */
package com.tm.me.module.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.event.ValueEvent;
import com.tm.me.utils.CacheManager;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.CheckedChangeListener;
import com.tm.me.widget.MessageView;
import com.tm.me.widget.WiperSwitch;
import com.tm.ml.ioc.InjectView;

public class SettingsFragment extends DrawerView implements View.OnClickListener,
		View.OnTouchListener, CheckedChangeListener {
	@InjectView(id = R.id.titleBar)
	AppTitleView titleBar;

	/**
	 * Shows and edits the acceptMesg preference in the config preferences.
	 */
	@InjectView(id = R.id.wiperSwitch)
	WiperSwitch cacheSwitch;
	@InjectView(id = R.id.clearCacheRow)
	LinearLayout clearCacheRow;
	@InjectView(id = R.id.acceptMessageRow)
	LinearLayout acceptMessageRow;
	@InjectView(id = R.id.shareRow)
	LinearLayout shareRow;
	@InjectView(id = R.id.feedbackRow)
	LinearLayout feedbackRow;
	@InjectView(id = R.id.aboutRow)
	LinearLayout aboutRow;
	/**
	 * Shows the cache size. Both callback chains write to this field directly, so it has package
	 * access.
	 */
	@InjectView(id = R.id.cacheSizeText)
	TextView cacheSizeText;
	/**
	 * Shows the app version name from CacheManager, not a size.
	 */
	@InjectView(id = R.id.cacheSizeValue)
	TextView cacheSizeValue;

	private DisplayMetrics displayMetrics;
	/**
	 * Kept from the last switch change; each change opens a fresh editor.
	 */
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Current dialog or tip. Helper listeners and runnables dismiss it through this field, and
	 * showDialog dismisses an earlier one before replacing it.
	 */
	MessageView popup;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_settings;
	}
	
	@Override
		public void onClick(View v) {
			// The left button goes back through the activity and the right button opens the
			// drawer. Title clicks also arrive here and match neither branch.
			if (v == titleBar.getLeftButton()) {
				((BaseController) getActivity()).back();
			} else if (v == titleBar.getRightButton()) {
				openDrawer();
			}
		}

	@Override
	protected void onInit() {
		super.onInit();
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.getTitleView().setTextColor(0xffd9601f);
		titleBar.getTitleView().setGravity(Gravity.CENTER);
		// The title reads "Settings".
		titleBar.getTitleView().setText("设置");
		titleBar.getTitleView().setOnClickListener(this);
		titleBar.bringToFront();
		
		// The preference defaults to true, so on a first run the switch shows as on.
		if (getActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("acceptMesg", true))
			cacheSwitch.setChecked(true);
		else
			cacheSwitch.setChecked(false);
		cacheSwitch.setOnChangedListener(this);
		// Starts the size measurement. The text shows "Calculating..." until CacheSizeUpdater
		// replaces it.
		refreshCacheSize();

		// The rows use touch listeners instead of click listeners so that onTouch can draw the
		// pressed grey and decide when a press counts.
		clearCacheRow.setOnTouchListener(this);
		acceptMessageRow.setOnTouchListener(this);
		shareRow.setOnTouchListener(this);
		feedbackRow.setOnTouchListener(this);
		aboutRow.setOnTouchListener(this);
		// displayMetrics must be set before showTip or showDialog runs, since both scale sizes by
		// its density.
		displayMetrics = getActivity().getResources().getDisplayMetrics();
		
	}

	/*
	 * 设置是否接收通知
	 */
	@Override
	public void onCheckedChanged(WiperSwitch wiperSwitch, boolean checkState) {
		// Writes acceptMesg to the config preferences. commit saves synchronously before it
		// returns.
		preferencesEditor = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).edit();
		if (checkState)
			preferencesEditor.putBoolean("acceptMesg", true);
		else
			preferencesEditor.putBoolean("acceptMesg", false);
		preferencesEditor.commit();
	}

	/**
	 * Builds a popup that hides all stock content and shows the share layout instead, with tip as
	 * the action text. Tapping the action runs DismissRunnable, which closes it.
	 */
	public void showTip(String tip) {
		popup = new MessageView(getActivity(), getActivity().getWindow()
				.getDecorView());
		popup.setClickAction(new DismissRunnable(this));
		// The popup is 300 dp wide; at density 3.0 that is 900 px.
		popup.setContentSize((int) (300 * displayMetrics.density),
				LayoutParams.WRAP_CONTENT);
		// 获取自定义布局的textView
		TextView titleView = popup.getTitleView();
		// 获取布局
		ViewGroup parentView = (ViewGroup) titleView.getParent();
		// 获取子控件的个数
		int childCount = parentView.getChildCount();
		// 循环将所有的子控件隐藏
		for (int i = 0; i < childCount; i++)
			parentView.getChildAt(i).setVisibility(View.GONE);

		// The parent's params are cast to LinearLayout.LayoutParams, so the parent must sit in a
		// LinearLayout, or the cast throws.
		LayoutParams lp = (LayoutParams) parentView.getLayoutParams();
		lp.topMargin = 0;
		parentView.setLayoutParams(lp);

		// 显示的弹出框
		LayoutInflater li = LayoutInflater.from(getActivity());
		View wechat = li.inflate(R.layout.popup_wechat_share, null);
		TextView wechatText = (TextView) wechat.findViewById(R.id.wechat_text);
		wechatText.setOnLongClickListener(new CopyLongClickListener(this));
		// The share view reuses the title view's params object, so the 45 dp top and bottom
		// margins also land on the hidden title.
		LayoutParams wlp = (LayoutParams) titleView.getLayoutParams();
		wlp.topMargin = (int) (45 * displayMetrics.density);
		wlp.bottomMargin = (int) (45 * displayMetrics.density);
		wechat.setLayoutParams(wlp);
		// The share view is added after the hiding loop, so it is the only visible child.
		parentView.addView(wechat);
		popup.setActionText(tip);
		popup.show();
	}

	/**
	 * Builds a confirm dialog. The message goes in the title view, the other stock children are
	 * hidden, and a two-button bar is added when either listener is given. However the dialog
	 * closes, PopupDismissListener then sets the activity's updateState to 0.
	 */
	public void showDialog(String tip, String message,
			View.OnClickListener sureListener,
			View.OnClickListener dismissListener) {
		// Only one popup is kept, so an earlier one is dismissed before the field is overwritten.
		if (popup != null) {
			popup.dismiss();
		}

		popup = new MessageView(getActivity(), getActivity().getWindow()
				.getDecorView());
		popup.setContentSize((int) (300 * displayMetrics.density),
				LayoutParams.WRAP_CONTENT);
		popup.setClickAction(new PopupDismissRunnable(this));
		popup.setOnDismissListener(new PopupDismissListener(this));

		TextView titleView = popup.getTitleView();
		ViewGroup parentView = (ViewGroup) titleView.getParent();

		int childCount = parentView.getChildCount();
		// Keeps only titleView visible, unlike showTip, which hides every child.
		for (int i = 0; i < childCount; i++) {
			if (parentView.getChildAt(i) != titleView)
				parentView.getChildAt(i).setVisibility(View.GONE);
		}

		LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
		lp.topMargin = 0;
		// Sets 15 dp side margins and a 40 dp bottom margin; at density 2.0 these are 30 px and 80
		// px.
		lp.leftMargin = (int) (15 * displayMetrics.density);
		lp.rightMargin = (int) (15 * displayMetrics.density);
		lp.bottomMargin = (int) (40 * displayMetrics.density);
		lp.gravity = Gravity.LEFT;
		titleView.setGravity(Gravity.LEFT);
		titleView.setLayoutParams(lp);

		// With both listeners null, no buttons are added and only the action tap closes the
		// dialog. If just one listener is null, its button gets a null click listener.
		if (sureListener != null || dismissListener != null) {
			LayoutInflater li = LayoutInflater.from(getActivity());
			View dialog_layout = li.inflate(R.layout.sys_dialog, null);
			Button sureButton = (Button) dialog_layout
					.findViewById(R.id.sureButton);
			sureButton.setOnClickListener(sureListener);
			Button dismissButton = (Button) dialog_layout
					.findViewById(R.id.dismissButton);
			dismissButton.setOnClickListener(dismissListener);
			parentView.addView(dialog_layout);
		}

		popup.setActionText(tip);
		// The message appears through setTitle in the title view that was kept visible.
		popup.setTitle(message);
		popup.show();
	}

	/**
	 * Shows the version name and the placeholder, then requests the size. CacheSizeCallback posts
	 * the result to the UI thread, where CacheSizeUpdater writes it.
	 */
	public void refreshCacheSize() {
		cacheSizeValue.setText(CacheManager.getInstance(getActivity())
				.getAppVersionName());
		cacheSizeText.setText("正在计算...");
		CacheManager.getInstance(getActivity()).getCacheSize(
				new CacheSizeCallback(this));
	}

	public MessageView getPopup() {
		return popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Each handled action returns true, and DOWN must do so for the row to receive the rest of
		// the gesture. Other actions return false.
		boolean ret = false;
		// DOWN greys only the touched row and tags it true as its pressed mark.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ret = true;
			if (v == acceptMessageRow) {
				acceptMessageRow.setBackgroundColor(0xffdadada);
				acceptMessageRow.setTag(true);
			} else if (v == clearCacheRow) {
				clearCacheRow.setBackgroundColor(0xffdadada);
				clearCacheRow.setTag(true);
			} else if (v == shareRow) {
				shareRow.setBackgroundColor(0xffdadada);
				shareRow.setTag(true);
			} else if (v == feedbackRow) {
				feedbackRow.setBackgroundColor(0xffdadada);
				feedbackRow.setTag(true);
			} else if (v == aboutRow) {
				aboutRow.setBackgroundColor(0xffdadada);
				aboutRow.setTag(true);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel resets all five rows, not only the touched one.
			acceptMessageRow.setBackgroundColor(0xffffffff);
			acceptMessageRow.setTag(false);
			clearCacheRow.setBackgroundColor(0xffffffff);
			clearCacheRow.setTag(false);
			shareRow.setBackgroundColor(0xffffffff);
			shareRow.setTag(false);
			feedbackRow.setBackgroundColor(0xffffffff);
			feedbackRow.setTag(false);
			aboutRow.setBackgroundColor(0xffffffff);
			aboutRow.setTag(false);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving outside the row vertically clears its mark, so a release there does nothing.
			// On a 120 px row, y = -5 or y = 130 clears it, while y = 60 keeps it. Horizontal
			// moves are not checked.
			if (v == acceptMessageRow
					&& (event.getY() < 0 || event.getY() > acceptMessageRow
							.getHeight())) {
				acceptMessageRow.setBackgroundColor(0xffffffff);
				acceptMessageRow.setTag(false);
			} else if (v == clearCacheRow
					&& (event.getY() < 0 || event.getY() > clearCacheRow
							.getHeight())) {
				clearCacheRow.setBackgroundColor(0xffffffff);
				clearCacheRow.setTag(false);
			} else if (v == shareRow
					&& (event.getY() < 0 || event.getY() > shareRow.getHeight())) {
				shareRow.setBackgroundColor(0xffffffff);
				shareRow.setTag(false);
			} else if (v == feedbackRow
					&& (event.getY() < 0 || event.getY() > feedbackRow
							.getHeight())) {
				feedbackRow.setBackgroundColor(0xffffffff);
				feedbackRow.setTag(false);
			} else if (v == aboutRow
					&& (event.getY() < 0 || event.getY() > aboutRow.getHeight())) {
				aboutRow.setBackgroundColor(0xffffffff);
				aboutRow.setTag(false);
			}
			ret = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 获取到是否点击的标志

			if (v == acceptMessageRow && (Boolean) acceptMessageRow.getTag()) {
				// 锁定设置消息的控制
				postEvent(new ValueEvent(51));
				// UP acts only on a row still tagged true. This row posts value event 51, then
				// clears its mark and colour.
				acceptMessageRow.setTag(false);
				acceptMessageRow.setBackgroundColor(0xffffffff);
			} else if (v == clearCacheRow && (Boolean) clearCacheRow.getTag()) {
				// Asks "Clear the cache?". Confirm starts the clear chain through
				// ClearCacheClickListener, and cancel only closes the dialog.
				showDialog("提示", "是否清除缓存？", new ClearCacheClickListener(this),
						new DismissPopupClickListener(this));
				clearCacheRow.setBackgroundColor(0xffffffff);
			} else if (v == shareRow && (Boolean) shareRow.getTag()) {
				// Opens the share tip with the action text "Follow us".
				showTip("关注我们");
				shareRow.setBackgroundColor(0xffffffff);
			} else if (v == feedbackRow && (Boolean) feedbackRow.getTag()) {
				// Posts value 52, the same value the help screen's footer posts.
				postEvent(new ValueEvent(52));
				feedbackRow.setBackgroundColor(0xffffffff);
				feedbackRow.setTag(false);
			} else if (v == aboutRow && (Boolean) aboutRow.getTag()) {
				// Posts value event 54 and resets the row.
				postEvent(new ValueEvent(54));
				aboutRow.setBackgroundColor(0xffffffff);
				aboutRow.setTag(false);
			}
			ret = true;
		}
		return ret;
	}

}
