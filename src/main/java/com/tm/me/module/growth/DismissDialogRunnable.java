/*
 * Runnable that dismisses the fragment's popup each time it is run.
 */
package com.tm.me.module.growth;

class DismissDialogRunnable implements Runnable {
   final HistoryFragment owner;

   DismissDialogRunnable(HistoryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.popup.dismiss();
   }
}
