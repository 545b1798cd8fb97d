/*
 * Shows the registration SMS failure on the UI thread. A code described as PHONE_HAS_REGISTER gets
 * the already-registered message, and any other description is appended to the failure text. An
 * exception while reading the description, such as a null code, falls back to the network-error
 * message.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.core.AccountException;

class SmsErrorRunnable implements Runnable {
    final SendSmsRunnable owner;
    private final AccountException exception;

    SmsErrorRunnable(SendSmsRunnable owner, AccountException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public void run() {
        try {
            if (exception.getCode().getDescription().equals("PHONE_HAS_REGISTER")) {
                owner.owner.showAlert("提示", "短信发送失败:手机号码已经被注册过", null, null);
            } else {
                owner.owner.showAlert("提示", "短信发送失败:" + exception.getCode().getDescription(), null, null);
            }
        } catch (Exception e1) {
            owner.owner.showAlert("提示", "短信发送失败:网络异常", null, null);
        }
    }
}
