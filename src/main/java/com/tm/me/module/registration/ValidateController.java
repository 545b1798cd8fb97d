/*
 * Registration verification step, hosting a RegisterController view and a StartupModel helper.
 * onInitComplete copies the phone number and password from the intent into the view and disables
 * the send-code button. It starts CountdownRunnable only when the static countdown is at its full
 * value, then signals CountdownHandler. Code 1 starts another countdown thread and handler
 * message, code 3 is accepted and ignored, and other codes are logged.
 */
package com.tm.me.module.registration;

import android.os.Handler;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.module.boot.StartupModel;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class ValidateController extends BaseController {
    /**
     * Static, so the remaining seconds survive leaving and reopening this screen. On re-entry a
     * count in progress is only shown again, not restarted.
     */
    public static int countdownSeconds = 60;
    public static int defaultCountdown = 60;

    private StartupModel bootHelper;
    String phoneNum;
    RegisterController view;
    private String password;
    Handler handler;
    String userName;

    public ValidateController() {
        handler = new CountdownHandler(this);
    }


    @Override
    public TModel onCreateModel() {
        // The helper is kept in bootHelper, but null is returned, so the base controller receives
        // no model.
        bootHelper = new StartupModel(this);
        return null;
    }

    @Override
    public TView onCreateView() {
        view = new RegisterController();
        return view;
    }

    private Runnable countdownRunnable = new CountdownRunnable(this);

    public void onEvent(CodedPayload e) {
        AppLog.i("%s", "1234");
        switch (e.getCode()) {
            case 3:
                break;
            case 1:
                new Thread(countdownRunnable).start();
                handler.sendEmptyMessage(0);
                break;
            default:
                AppLog.e("unknow click event; event action code:" + e.getCode());
                break;
        }
    }

    protected void onInitComplete() {
        super.onInitComplete();
        phoneNum = this.getIntent().getStringExtra("phoneNum");
        password = this.getIntent().getStringExtra("pwd");
        userName = this.getIntent().getStringExtra("userName");
        // Both extras are optional, and a missing phone number or password leaves that view field
        // untouched. userName is stored but not passed to the view.
        if (phoneNum != null) {
            view.setPhone(phoneNum);
        }
        if (password != null) {
            view.setPassword(password);
        }
        view.getSendCodeButton().setEnabled(false);
        view.getSendCodeButton().setBackgroundResource(R.drawable.button_style_disabled);
        if (countdownSeconds == defaultCountdown) new Thread(countdownRunnable).start();
        handler.sendEmptyMessage(0);
    }
}
