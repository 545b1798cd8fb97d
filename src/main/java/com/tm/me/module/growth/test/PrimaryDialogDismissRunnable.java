/*
 * Dismisses the fragment's taskDialog when run and does nothing else.
 */
package com.tm.me.module.growth.test;

class PrimaryDialogDismissRunnable implements Runnable {
   final TestGuideFragment view;

   PrimaryDialogDismissRunnable(TestGuideFragment view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.taskDialog.dismiss();
   }
}
