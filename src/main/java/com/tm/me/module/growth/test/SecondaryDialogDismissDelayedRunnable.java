/*
 * Dismisses the fragment's introDialog when run and does nothing else.
 */
package com.tm.me.module.growth.test;

class SecondaryDialogDismissDelayedRunnable implements Runnable {
   final TestGuideFragment view;

   SecondaryDialogDismissDelayedRunnable(TestGuideFragment view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.introDialog.dismiss();
   }
}
