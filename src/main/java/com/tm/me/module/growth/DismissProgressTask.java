/*
 * Delayed task that closes the shared loading dialog. PlanController posts it six seconds after
 * showing the dialog so the dialog cannot stay up forever. Any failure is only logged.
 */
package com.tm.me.module.growth;

import com.tm.me.crash.AppLog;
import com.tm.me.widget.LoadingDialog;

class DismissProgressTask implements Runnable {
    DismissProgressTask(PlanController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            AppLog.e("%s", e.getMessage());
        }
    }

    final PlanController owner;
}
