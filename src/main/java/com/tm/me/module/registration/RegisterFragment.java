/*
 * Registration screen. On submit it reads four trimmed inputs, checks them in a fixed order and,
 * when all pass, starts a SendSmsRunnable thread for the phone number. Each rejection goes through
 * showAlert, which swaps any open MessageView for a new one that shows only its title text. onInit
 * must run before showAlert, because it sets the display metrics used for sizing. onInit also
 * routes the submit and back buttons to onClick.
 */
package com.tm.me.module.registration;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

public class RegisterFragment extends BaseView implements View.OnClickListener {

	// ~ **************************Fields************************* //
	String password;
	@InjectView(id = R.id.view_app_title)
	AppTitleView	titleView;
	@InjectView(id = R.id.et_register_nickName)
	EditText		nicknameInput;
	@InjectView(id = R.id.et_register_password)
	EditText		passwordInput;
	@InjectView(id = R.id.et_register_comfirm_password)
	EditText		confirmPasswordInput;
	@InjectView(id = R.id.et_register_phone)
	EditText		phoneInput;
	@InjectView(id = R.id.registration_submit_button)
	Button			submitButton;
	@InjectView(id = R.id.tv_login_register)
	TextView		agreementLink;

	/**
	 * The alert currently shown. showAlert dismisses it before building the next one, so at most
	 * one stays open.
	 */
	MessageView		dialog;
	/**
	 * Assigned in onInit. Dp values are multiplied by its density, so 300 at density 2.0 gives a
	 * 600-pixel width.
	 */
	private DisplayMetrics displayMetrics;

	private void submitRegistration() {
		String nickName = nicknameInput.getText().toString().trim();
		// Stored in the field before any check, so getPassword returns the last entry even when
		// validation then fails.
		password = passwordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		// Empty fields are reported one at a time in form order: nickname, password, confirmation,
		// phone.
		if (nickName.equals("") || password.equals("") || confirmPassword.equals("") || phone.equals("")) {
			if (nickName.equals("")) {
				showAlert("提示", "请输入昵称", null, null);
				return;
			}
			if (password.equals("")) {
				showAlert("提示", "密码请输入6-12位字母或数字", null, null);
				return;
			}
			if (confirmPassword.equals("")) {
				showAlert("提示", "请再次输入密码", null, null);
				return;
			}
			if (phone.equals("")) {
				showAlert("提示", "手机号码不能为空", null, null);
				return;
			}

		}
		// Checks length only, in chars after trimming. 'abc12' (5) or any 13-char entry is
		// rejected, and 'abc123' passes.
		if(password.length()<6 || confirmPassword.length()<6 || password.length()>12 || confirmPassword.length()>12){
			showAlert("提示", "密码请输入6-12位字母或数字", null, null);
			return;
		}
		// The nickname limit is 6 chars, so a 7-char name is rejected even when the passwords
		// match.
		if (nickName.length() > 6) {
			showAlert("提示", "昵称请在6个字以内", null, null);
		} else if (!password.equals(confirmPassword)) {
			showAlert("提示", "2次输入密码不一致", null, null);
		} else if (password.length() < 6) {
			showAlert("提示", "密码请输入6-12位字母或数字", null, null);
		} else {
			// The thread starts only when countdownSeconds equals defaultCountdown. Otherwise the
			// click does nothing and shows no alert.
			if (ValidateController.countdownSeconds == ValidateController.defaultCountdown) {
				new Thread(new SendSmsRunnable(this, phone)).start();
			}
		}
	}

	public void showAlert(String actionText, String title, View.OnClickListener buttonAction, View.OnClickListener cancelAction) {
		if (dialog != null)
			dialog.dismiss();
		// A fresh dialog is attached to the activity's decor view on every call, so nothing
		// carries over from the previous alert.
		dialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setContentSize((int) (300 * displayMetrics.density), LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setClickAction(new DismissDialogTask(this));
		TextView actionView = dialog.getTitleView();
		ViewGroup actionTextLayout = (ViewGroup) actionView.getParent();
		// Hide every sibling of the text view inside the dialog content
		for (int i = 0; i < actionTextLayout.getChildCount(); i++) {
			if (actionTextLayout.getChildAt(i) != actionView) {
				actionTextLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}
		// The cast requires the title view's parent to be a LinearLayout. Margins are dp times
		// density, so 15 at density 3.0 becomes 45 px.
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) actionView.getLayoutParams();
		lp.topMargin = 0;
		lp.leftMargin = (int) (15 * displayMetrics.density);
		lp.rightMargin = (int) (15 * displayMetrics.density);
		lp.bottomMargin = (int) (40 * displayMetrics.density);
		lp.gravity = Gravity.LEFT;
		actionView.setGravity(Gravity.LEFT);
		actionView.setLayoutParams(lp);
		// The confirm/cancel row is added only when at least one listener is given.
		// submitRegistration always passes two nulls, so its alerts show text only.
		if (buttonAction != null || cancelAction != null) {
			View btnLayout = LayoutInflater.from(getActivity()).inflate(R.layout.include_buttons, null);
			Button buttonActionView = (Button) btnLayout.findViewById(R.id.btn_confirm);
			buttonActionView.setOnClickListener(buttonAction);
			Button cancelActionView = (Button) btnLayout.findViewById(R.id.btn_cancel);
			cancelActionView.setOnClickListener(cancelAction);
			actionTextLayout.addView(btnLayout);
		}
		// The first argument goes to setActionText and the second to setTitle. submitRegistration
		// passes the shared heading first and the specific message second.
		dialog.setActionText(actionText);
		dialog.setTitle(title);
		dialog.show();
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		String nickname = "";
		// Returns the trimmed nickname, or an empty string when the box holds only blanks.
		if (!nicknameInput.getText().toString().trim().equals("")) {
			nickname = nicknameInput.getText().toString().trim();
		}
		return nickname;
	}

	// ~ **************************Override Methods************************* //

	@Override
	public int getLayoutId() {
		return R.layout.fragment_auth_registration_inputting;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the injected submit button and the title bar's
		// left button.
		if (v == submitButton) {
			submitRegistration();
		} else if (v == titleView.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		titleView.getTitleView().setText("注册");
		titleView.getRightButton().setVisibility(View.INVISIBLE);
		titleView.getLeftButton().setOnClickListener(this);
		displayMetrics = getActivity().getResources().getDisplayMetrics();
		submitButton.setOnClickListener(this);
		// setFlags replaces the paint's whole flag set with just the underline flag.
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

}
