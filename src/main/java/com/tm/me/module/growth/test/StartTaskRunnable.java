/*
 * Opens the task description dialog for the controller's gameId, passing FinishTaskRunnable as the
 * dialog's right-action follow-up.
 */
package com.tm.me.module.growth.test;

class StartTaskRunnable implements Runnable {

    final ConfirmClickListener owner;

    StartTaskRunnable(ConfirmClickListener owner) {
            this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.guideView.showTaskDialog(owner.owner.gameId, new FinishTaskRunnable(this));
    }
}
