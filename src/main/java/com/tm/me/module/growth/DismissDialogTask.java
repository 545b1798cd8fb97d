/*
 * Runnable that dismisses the host's messageDialog when run; that dialog must already exist.
 */
package com.tm.me.module.growth;

class DismissDialogTask implements Runnable {

    final AttentionCampFragment host;

    DismissDialogTask(AttentionCampFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.messageDialog.dismiss();
    }
}
