/*
 * Final find-password page: takes a new password twice, validates it and resets it on a worker
 * thread, using the phone and code supplied earlier through setPhone and setCode. Errors appear in
 * a message dialog built by showDialog. A successful reset posts event 7 through
 * ResetPasswordSuccessTask.
 */
package com.tm.me.module.registration;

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

/**
 * 通过短信重置密码页
 * 
 *
 */

public class ResetPasswordController extends BaseView implements View.OnClickListener {

	@InjectView(id = R.id.appTitleView1)
	AppTitleView titleBar;

	@InjectView(id = R.id.step_three_pwd)
	private EditText passwordInput;

	@InjectView(id = R.id.step_three_pwd_again)
	private EditText confirmInput;

	@InjectView(id = R.id.step_three_sure)
	private Button submitButton;

	/**
	 * phone and code come from setPhone and setCode, and newPassword from the input on submit;
	 * ResetPasswordTask reads all three from its worker thread.
	 */
	String phone;
	String code;
	String newPassword;

	/**
	 * Cached in onInit; showDialog needs it, so no dialog can be shown before onInit runs.
	 */
	private DisplayMetrics metrics;
	/**
	 * The current alert; it is dismissed whenever showDialog builds a replacement.
	 */
	MessageView dialog;

	/**
	 * Checks run in order: a blank field, then a mismatch, then a length outside 6 to 12
	 * characters; for example "abc12" (5 characters) fails the length check. The reset thread
	 * starts only when all three checks pass.
	 */
	private void validateAndSubmit() {
		// Stored before validation, so getNewPassword returns the last attempt even when it is
		// rejected.
		newPassword = passwordInput.getText().toString().trim();
		String confirm = confirmInput.getText().toString().trim();
		if (newPassword.equals("") || confirm.equals("")) {
			showDialog("提示", "密码不能为空", null, null);
		} else {
			if (!newPassword.equals(confirm)) {
				showDialog("提示", "两次输入的密码不一致", null, null);
			} else if (newPassword.length() < 6 || newPassword.length() > 12) {
				showDialog("提示", "密码请输入6-12位字母或数字", null, null);
			} else {
				new Thread(new ResetPasswordTask(this)).start();
			}
		}
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * strButton is the action text and strInfo the message; the yes/no row is added only if a
	 * listener is non-null.
	 */
	public void showDialog(String strButton, String strInfo, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setContentSize((int) (300 * metrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setClickAction(new DismissResetDialogTask(this));
		TextView titleView = dialog.getTitleView();
		ViewGroup parent = (ViewGroup) titleView.getParent();
		// Hides every sibling of the title, leaving only the message plus any added row.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View itemView = parent.getChildAt(i);
			if (itemView != titleView)
				itemView.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		tParams.topMargin = 0;
		// Margins are in dp: with density 3.0, 15 becomes 45 px and 40 becomes 120 px.
		tParams.leftMargin = (int) (15 * metrics.density);
		tParams.rightMargin = (int) (15 * metrics.density);
		tParams.bottomMargin = (int) (40 * metrics.density);
		tParams.gravity = Gravity.LEFT;
		titleView.setGravity(Gravity.LEFT);
		titleView.setLayoutParams(tParams);
		if (leftListener != null || rightListener != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View buttonView = inflater.inflate(R.layout.dialog_yes_no_row, null);
			Button leftButton = (Button) buttonView.findViewById(R.id.yesBtn);
			leftButton.setOnClickListener(leftListener);
			Button rightButton = (Button) buttonView.findViewById(R.id.noBtn);
			rightButton.setOnClickListener(rightListener);
			parent.addView(buttonView);
		}
		dialog.setActionText(strButton);
		dialog.setTitle(strInfo);
		dialog.show();
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNewPassword() {
		return newPassword;
	}

	@Override
	public int getLayoutId() {
		return R.layout.page_find_pwd_step3;
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			validateAndSubmit();
		} else if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}

	/**
	 * Wires the listeners and caches metrics; this must precede any showDialog call.
	 */
	@Override
	protected void onInit() {
		super.onInit();
		submitButton.setOnClickListener(this);
		titleBar.getTitleView().setText("使用短信找回密码");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getLeftButton().setOnClickListener(this);
		metrics = getActivity().getResources().getDisplayMetrics();
	}
}
