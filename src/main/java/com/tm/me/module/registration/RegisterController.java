/*
 * Registration SMS-verification page: shows the phone, resends codes and submits the entered code.
 * setPhone and setPassword must be called before a send or submit, since the worker tasks read
 * those fields. Results come back on the UI thread as toasts and as events 1 to 3.
 */
package com.tm.me.module.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.utils.ToastUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

/**
 * 验证码页
 * 
 *
 */
public class RegisterController extends BaseView implements View.OnClickListener {

	@InjectView(id = R.id.appTitleView1)
	AppTitleView titleBar;

	@InjectView(id = R.id.verificaiton_phone_tv)
	TextView phoneText;

	@InjectView(id = R.id.verification_num_et)
	EditText codeInput;

	@InjectView(id = R.id.verification_sure)
	Button submitButton;

	@InjectView(id = R.id.verification_again_btn)
	Button sendCodeButton;

	/**
	 * Set by setPhone; both the SMS task and the registration task read it from their worker
	 * threads.
	 */
	String phone;
	/**
	 * Passed unchanged to registeUser; only setPassword assigns it.
	 */
	String password;

	/**
	 * A blank trimmed code shows a toast; otherwise registration runs on a new thread with the
	 * trimmed code.
	 */
	private void submitCode() {
		String code = codeInput.getText().toString().trim();
		if (code.equals("")) {
			ToastUtil.show("验证码不能为空");
		}
		if (!code.equals("")) {
			new Thread(new RegisterUserTask(this, code)).start();
		}
	}

	public void setPhone(String phone) {
		this.phone = phone;
		phoneText.setText(phone);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSendCodeText(String strInfo) {
		sendCodeButton.setText(strInfo);
	}

	/**
	 * Starts the SMS send on a worker thread, posts event 1, and disables the resend button with
	 * its waiting background.
	 */
	public void requestSmsCode() {
		new Thread(new RegisterSmsRequestTask(this)).start();
		postEvent(new CodedPayload(1));
		sendCodeButton.setEnabled(false);
		sendCodeButton.setBackgroundResource(R.drawable.send_code_btn_waiting);

	}

	public Button getSendCodeButton() {
		return sendCodeButton;
	}

	@Override
	public int getLayoutId() {
		return R.layout.page_sms_verify;
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submitCode();
		} else if (v == sendCodeButton) {
			requestSmsCode();
		} else if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		titleBar.getTitleView().setText("注册");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getLeftButton().setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

	}
}
