/*
 * Click action for HelpView's message dialog: it hides the dialog and sets the tab at selectedTab
 * pressed again.
 */
package com.tm.me.module.help;

class DismissAndRefreshTabRunnable implements Runnable {
    final HelpView view;

    DismissAndRefreshTabRunnable(HelpView helpView) {
        view = helpView;
    }

    @Override
    public void run() {
        view.dialog.dismiss();
        view.tabs.getChildAt(view.selectedTab).setPressed(true);
    }
}
