/*
 * Posted with a 500 ms delay by the controller's onInitComplete, it shows the fragment's intro
 * dialog.
 */
package com.tm.me.module.growth.test;

class ViewRefreshRunnable implements Runnable {
   final TestGuideController controller;

   ViewRefreshRunnable(TestGuideController controller) {
      this.controller = controller;
   }

   @Override
   public void run() {
      this.controller.guideView.showIntroDialog();
   }
}
