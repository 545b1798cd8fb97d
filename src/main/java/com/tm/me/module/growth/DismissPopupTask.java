/*
 * Click action given to the result popup; it dismisses whatever popupDialog the fragment currently
 * holds.
 */
package com.tm.me.module.growth;

class DismissPopupTask implements Runnable {
    final AttentionResultFragment page;

    DismissPopupTask(AttentionResultFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        page.popupDialog.dismiss();
    }
}
