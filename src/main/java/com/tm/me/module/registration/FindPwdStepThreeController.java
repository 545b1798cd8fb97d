/*
 * Final recovery step, hosting a ResetPasswordController as its view. onInitComplete reads the
 * phone number and the code (extra num) sent by the step-two controller and hands both to the
 * view. An event with code 7 forwards to LoginController with finish set to 1, the phone number
 * and the view's new password.
 */
package com.tm.me.module.registration;

import android.content.Intent;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.module.boot.LoginController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class FindPwdStepThreeController extends BaseController {
    String phoneNum;
    ResetPasswordController view;
    String code;

    @Override
    public TModel onCreateModel() {
        return null;
    }

    @Override
    public TView onCreateView() {
        view = new ResetPasswordController();
        return view;
    }

    public void onEvent(CodedPayload e) {
        switch (e.getCode()) {
            case 7:
                Intent intent1 = new Intent();
                intent1.putExtra("finish", 1);
                intent1.putExtra("phoneNum",phoneNum);
                intent1.putExtra("passWord",view.getNewPassword());
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginController instance to the front
                // and removes the activities stacked above it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppLog.i("%s", "33333333333333333333333333333333333333333333333333333333");
                forward(LoginController.class,intent1);
                break;
            default:
                AppLog.e("unknow click event; event action code:" + e.getCode());
                break;
        }
    }

    protected void onInitComplete(){
        super.onInitComplete();
        phoneNum = this.getIntent().getStringExtra("phoneNum");
        code = this.getIntent().getStringExtra("num");
        view.setCode(code);
        view.setPhone(phoneNum);
    }
}
