/*
 * UI-thread task that SendSmsRunnable queues after a successful send, to show the SMS-sent toast.
 */
package com.tm.me.module.registration;

import com.tm.me.utils.ToastUtil;

class SmsSentToastRunnable implements Runnable {
    final SendSmsRunnable owner;

    SmsSentToastRunnable(SendSmsRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        ToastUtil.show("短信发送成功");
    }
}
