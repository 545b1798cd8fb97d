/*
 * Hosts FindPwdPhoneView for the first recovery step and has no model. An event with code 4
 * forwards to FindPwdStepTwoController, with the phone number in the phoneNum extra. Any other
 * code is only logged.
 */
package com.tm.me.module.registration;

import android.content.Intent;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class FindPwdStepOneController extends BaseController{
    String phoneNum;
    FindPwdPhoneView view;

    @Override
    public TModel onCreateModel() {
        return null;
    }

    @Override
    public TView onCreateView() {
        view = new FindPwdPhoneView();
        return view;
    }

    public void onEvent(CodedPayload e) {
        switch (e.getCode()) {
            case 4:
                // The payload is cast to String, so a code 4 event must carry the phone number as
                // text.
                phoneNum = (String) e.getPayload();
                Intent intent = new Intent();
                intent.putExtra("phoneNum", phoneNum);
                forward(FindPwdStepTwoController.class, intent);
                break;
            default:
                AppLog.e("unknow click event; event action code:" + e.getCode());
                break;
        }
    }

    protected void onInitComplete(){
        super.onInitComplete();
    }
}
