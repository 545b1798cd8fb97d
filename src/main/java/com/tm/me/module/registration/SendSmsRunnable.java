/*
 * Worker-thread task that asks UCManager to send a registration SMS code to the phone number. On
 * success it queues a toast on the UI thread and posts a CodedPayload with code 0 carrying the
 * phone, which RegistrationController turns into navigation to ValidateController.
 * AccountException goes to SmsErrorRunnable, and any other exception shows
 * ShowSendCodeFailureTask. The hosting activity must be a RegistrationController for the casts to
 * succeed.
 */
package com.tm.me.module.registration;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

class SendSmsRunnable implements Runnable {
    final RegisterFragment owner;
    private final String phone;

    SendSmsRunnable(RegisterFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void run() {
        try {
            UCManager.getInstance().sendSMSCodeToUser(phone, SMSOpType.REGISTER);
            ((RegistrationController) owner.getActivity()).runOnUiThread(new SmsSentToastRunnable(this));
            // 通知跳转到验证界面
            owner.postEvent(new CodedPayload(0, phone));
        } catch (AccountException e) {
            ((RegistrationController) owner.getActivity()).runOnUiThread(new SmsErrorRunnable(this, e));
        } catch (IllegalArgumentException e) {
            ((RegistrationController) owner.getActivity()).runOnUiThread(new ShowSendCodeFailureTask(this));
        } catch (Exception e) {
            ((RegistrationController) owner.getActivity()).runOnUiThread(new ShowSendCodeFailureTask(this));
        }
    }
}
