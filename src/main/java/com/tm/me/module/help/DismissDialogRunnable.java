/*
 * Click action for HelpResultView's coming-soon dialog; it only hides that dialog, which stays
 * cached for reuse.
 */
package com.tm.me.module.help;

class DismissDialogRunnable implements Runnable {
    final HelpResultView owner;

    DismissDialogRunnable(HelpResultView helpResultView) {
        owner = helpResultView;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
