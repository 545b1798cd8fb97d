/*
 * Runs the wrapped task and then dismisses the fragment's taskDialog. If the task throws, the
 * dialog stays open.
 */
package com.tm.me.module.growth.test;

class PrimaryDialogDismissAfterRunnable implements Runnable {
   final TestGuideFragment view;
   private final Runnable task;

   PrimaryDialogDismissAfterRunnable(TestGuideFragment view, Runnable task) {
      this.view = view;
      this.task = task;
   }

   @Override
   public void run() {
      this.task.run();
      this.view.taskDialog.dismiss();
   }
}
