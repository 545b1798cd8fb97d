/*
 * Second find-password page: shows the phone the code went to, lets the user request another SMS
 * and submit the typed code. A resend starts FindPwdSmsRequestTask on a worker thread, which
 * reports back through showDialog or a toast, and posts event 5. Submitting posts event 6, and
 * getCode exposes the entered code. updatePhone must supply a phone before a resend, since the
 * request reads the phone field.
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
 * 输入验证码页
 * 
 *
 */
public class FindPwdCodeEntryController extends BaseView implements View.OnClickListener {

	@InjectView(id = R.id.appTitleView1)
	AppTitleView titleBar;

	@InjectView(id = R.id.step_two_phone_num)
	private TextView phoneText;

	@InjectView(id = R.id.step_two_again_btn)
	private Button sendCodeButton;

	@InjectView(id = R.id.step_two_sure)
	private Button submitButton;

	@InjectView(id = R.id.step_num_et)
	private EditText codeInput;

	/**
	 * Set only by updatePhone with a non-empty value; FindPwdSmsRequestTask reads it from its
	 * worker thread as the SMS target.
	 */
	String phone;
	/**
	 * Current alert; showDialog dismisses it before replacing it, so a new alert never stacks on
	 * an old one from this view.
	 */
	MessageView dialog;

	/**
	 * Cached in onInit; showDialog scales its dp sizes by this density, so showDialog must not run
	 * before onInit.
	 */
	private DisplayMetrics metrics;

	/**
	 * Blank input after trimming shows an alert; otherwise event 6 is posted with a null payload,
	 * not the code itself.
	 */
	private void submitCode() {
		String code = codeInput.getText().toString().trim();
		if (code.equals("")) {
			showDialog("提示", "验证码不能为空", null, null);
		} else {
			postEvent(new CodedPayload(6, null));
		}
	}

	/**
	 * A null or empty phone leaves both the label and the stored phone unchanged.
	 */
	public void updatePhone(String phone) {
		if (phone != null && !phone.equals("")) {
			phoneText.setText(phone);
			this.phone = phone;
		}
	}

	/**
	 * strButton becomes the dialog's action text and strInfo its message; a yes/no row is appended
	 * only when at least one listener is non-null.
	 */
	public void showDialog(String strButton, String strInfo, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setContentSize((int) (300 * metrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setClickAction(new DismissDialogRunnable(this));
		TextView titleView = dialog.getTitleView();
		ViewGroup parent = (ViewGroup) titleView.getParent();
		// Hides every sibling of the title view, so the dialog shows only the message plus any row
		// added below.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View itemView = parent.getChildAt(i);
			if (itemView != titleView)
				itemView.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		tParams.topMargin = 0;
		// Margins are in dp: with density 2.0, 15 becomes 30 px and 40 becomes 80 px.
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

	public void setSendCodeText(String strInfo) {
		sendCodeButton.setText(strInfo);
	}

	/**
	 * The SMS send runs on a new thread, so this returns at once; the button is disabled with the
	 * waiting background right away, before the send finishes.
	 */
	public void requestSmsCode() {
		new Thread(new FindPwdSmsRequestTask(this)).start();
		postEvent(new CodedPayload(5));
		sendCodeButton.setEnabled(false);
		sendCodeButton.setBackgroundResource(R.drawable.send_code_btn_waiting);
	}

	public Button getSendCodeButton() {
		return sendCodeButton;
	}

	/**
	 * Returns the untrimmed text when its trimmed form is non-empty, else an empty string; for
	 * example " 1234 " is returned as " 1234 ".
	 */
	public String getCode() {
		if (!codeInput.getText().toString().trim().equals(""))
			return codeInput.getText().toString();
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.page_find_pwd_step2;
	}

	/**
	 * Dispatches by view identity; the back button calls back() on the hosting activity, which
	 * must be a BaseController.
	 */
	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			requestSmsCode();
		} else if (v == submitButton) {
			submitCode();
		} else if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}

	/**
	 * Wires the listeners and caches display metrics; this must run before any showDialog call.
	 */
	@Override
	protected void onInit() {
		super.onInit();
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleBar.getTitleView().setText("使用短信找回密码");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getLeftButton().setOnClickListener(this);
		metrics = getActivity().getResources().getDisplayMetrics();
	}
}
