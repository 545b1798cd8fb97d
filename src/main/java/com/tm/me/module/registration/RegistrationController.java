/*
 * Hosts RegisterFragment for account registration and has no model. Code 0, posted after the
 * registration SMS is sent, carries the phone number. It forwards to ValidateController with that
 * number and with the view's password and nickname as pwd and userName. Other codes are logged.
 */
package com.tm.me.module.registration;

import android.content.Intent;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class RegistrationController extends BaseController {
    String phoneNum;
    RegisterFragment view;
    @Override
    public TModel onCreateModel() {
        return null;
    }

    @Override
    public TView onCreateView() {
        view = new RegisterFragment();
        return view;
    }

    public void onEvent(CodedPayload e) {
        switch (e.getCode()) {
            case 0:
                // 跳转到验证环节
                phoneNum = (String) e.getPayload();
                Intent target = new Intent();
                target.putExtra("phoneNum", phoneNum);
                target.putExtra("pwd",view.getPassword());
                target.putExtra("userName",view.getNickname());
                forward(ValidateController.class, target);
                break;
            default:
                AppLog.e("unknow click event; event action code:" + e.getCode());
                break;
        }
    }
}
