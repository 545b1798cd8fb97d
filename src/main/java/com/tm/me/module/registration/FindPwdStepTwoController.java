/*
 * Second recovery step, where the SMS code is entered; it hosts FindPwdCodeEntryController. The
 * resend countdown is kept in the static countdownSeconds, run by ResendCountdownRunnable on a
 * worker thread and shown through ResendCountdownHandler messages. Code 5 starts another countdown
 * thread. Code 6 forwards the entered code and the phone number to FindPwdStepThreeController.
 */
package com.tm.me.module.registration;

import android.content.Intent;
import android.os.Handler;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class FindPwdStepTwoController extends BaseController {
    /**
     * Static so that FindPwdPhoneView can read and zero it across screens. A value equal to
     * defaultCountdown is treated as no countdown running, and 0 as a reset request.
     */
    public static int countdownSeconds = 60;
    public static int defaultCountdown = 60;
    String phoneNum;
    FindPwdCodeEntryController view;
    Handler handler = new ResendCountdownHandler(this);

    @Override
    public TModel onCreateModel() {
        return null;
    }

    @Override
    public TView onCreateView() {
        view = new FindPwdCodeEntryController();
        return view;
    }
    private Runnable countdownRunnable = new ResendCountdownRunnable(this);

    public void onEvent(CodedPayload e) {
        switch (e.getCode()) {
            case 5:
                new Thread(countdownRunnable).start();
                handler.sendEmptyMessage(0);

                break;
            case 6:
                String num = view.getCode();
                Intent intent = new Intent();
                intent.putExtra("num", num);
                intent.putExtra("phoneNum", phoneNum);
                forward(FindPwdStepThreeController.class, intent);
                break;
            default:
                AppLog.e("unknow click event; event action code:" + e.getCode());
                break;
        }
    }

    protected void onInitComplete(){
        super.onInitComplete();
        phoneNum = this.getIntent().getStringExtra("phoneNum");
        view.updatePhone(phoneNum);
        // The resend button starts disabled, with the disabled style.
        view.getSendCodeButton().setEnabled(false);
        view.getSendCodeButton().setBackgroundResource(R.drawable.button_style_disabled);
        // A zero left by FindPwdPhoneView becomes the default, and only a full count starts a new
        // countdown thread. A count already in progress is just shown through the handler message.
        if(countdownSeconds == 0) countdownSeconds = defaultCountdown;
        if(countdownSeconds == defaultCountdown) new Thread(countdownRunnable).start();
        handler.sendEmptyMessage(0);
    }
}
