/*
 * Runnable that dismisses the owning fragment's current dialog; showDialog installs it as each
 * dialog's click action.
 */
package com.tm.me.module.boot;

class DialogDismissRunnable
        implements Runnable {
    final UpdateFragment owner;

    DialogDismissRunnable(UpdateFragment paramUpdateController) {
        this.owner = paramUpdateController;
    }

    public void run() {
        this.owner.dialog.dismiss();
    }
}
