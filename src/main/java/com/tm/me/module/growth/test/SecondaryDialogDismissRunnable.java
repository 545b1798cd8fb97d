/*
 * Dismisses the fragment's introDialog when run and does nothing else.
 */
package com.tm.me.module.growth.test;

class SecondaryDialogDismissRunnable implements Runnable {
   final TestGuideFragment view;

   SecondaryDialogDismissRunnable(TestGuideFragment view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.introDialog.dismiss();
   }
}
