/*
 * First screen of password recovery by SMS, where the user enters a phone number and presses next.
 * When FindPwdStepTwoController's shared countdown is at its full value, submitPhone starts a
 * ResetPwdSmsRequestTask on a new thread. Otherwise it schedules a NavigateWithPhoneTask after 500
 * ms. showDialog builds a MessageView restyled to show only its title text plus optional buttons.
 * onInit must run before either method, since it sets metrics and the click listeners.
 */
package com.tm.me.module.registration;

import android.os.Handler;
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

public class FindPwdPhoneView extends BaseView implements View.OnClickListener {
    /**
     * 手机号码
     */

    @InjectView(id = R.id.account)
    private EditText phoneInput;

    /**
     * 发送验证码按钮
     */
    @InjectView(id = R.id.submit)
    private Button nextButton;


    /**
     * 标题栏
     */
    @InjectView(id = R.id.title_bar)
    AppTitleView titleBar;

    private DisplayMetrics metrics;
    MessageView tipDialog;

    /**
     * Last number entered while a countdown was running. Entering a different number resets the
     * shared countdown.
     */
    String lastPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    private void submitPhone() {
        final String phone = phoneInput.getText().toString().trim();
        if (phone.equals("")) {
            showDialog("提示", "手机号码不能为空", null, null);
        } else {
            // A countdown equal to its default value is treated as no recent SMS, so a new request
            // thread starts. Otherwise no request is made here.
            if (FindPwdStepTwoController.countdownSeconds == FindPwdStepTwoController.defaultCountdown) {
                new Thread(new ResetPwdSmsRequestTask(this, phone)).start();
            } else {
                // A new number zeroes the shared countdown, which
                // FindPwdStepTwoController.onInitComplete turns back into the default and
                // restarts. The same number keeps the running count.
                if (!phone.equals(lastPhone)) {
                    FindPwdStepTwoController.countdownSeconds = 0;
                    lastPhone = phone;
                }
                // The Handler is created on the calling thread, so the navigation task runs there
                // after 500 ms.
                new Handler().postDelayed(new NavigateWithPhoneTask(this, phone), 500);
            }
        }
    }

    public void showDialog(String action, String msg, View.OnClickListener clickListener, View.OnClickListener clickListener2) {

        // Any earlier tip is dismissed and a fresh MessageView is built on every call, so views
        // and listeners from a previous call do not carry over.
        if (tipDialog != null) tipDialog.dismiss();
        tipDialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
        // The width is 300 dp converted with the screen density, for example 600 px at density
        // 2.0. This needs metrics from onInit.
        tipDialog.setContentSize((int) (300.0f * metrics.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        tipDialog.setClickAction(new DismissStepDialogTask(this));

        TextView tipText = tipDialog.getTitleView();
        ViewGroup rootLayout = (ViewGroup) tipText.getParent();

        // Hides every sibling of the title view so only the message text stays visible. That text
        // is then left-aligned with 15 dp side margins and 40 dp below it.
        View child;
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            child = rootLayout.getChildAt(i);
            if (child != tipText) {
                child.setVisibility(View.GONE);
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = (int) (15.0f * metrics.density);
        layoutParams.rightMargin = (int) (15.0f * metrics.density);
        layoutParams.bottomMargin = (int) (40.0f * metrics.density);
        layoutParams.gravity = Gravity.LEFT;
        tipText.setGravity(Gravity.LEFT);
        tipText.setLayoutParams(layoutParams);

        // The button row is added only when at least one listener is given. A null listener leaves
        // that button with no click handler set.
        if (clickListener != null || clickListener2 != null) {
            View buttons = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_buttons, null);
            Button btn = (Button) buttons.findViewById(R.id.cancel_button);
            btn.setOnClickListener(clickListener);

            btn = (Button) buttons.findViewById(R.id.ok_button);
            btn.setOnClickListener(clickListener2);

            rootLayout.addView(buttons);
        }

        // The message goes into the title view, since that is the only child left visible. action
        // fills the action text.
        tipDialog.setActionText(action);
        tipDialog.setTitle(msg);
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            this.submitPhone();
        } else if (v == titleBar.getLeftButton()) {
            ((BaseController) getActivity()).back();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();

        nextButton.setOnClickListener(this);
        metrics = getActivity().getResources().getDisplayMetrics();

        titleBar.getTitleView().setText("使用短信找回密码");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
        titleBar.getLeftButton().setOnClickListener(this);
    }
}
