/*
 * Caps the task dialog's height after its first layout, keeping the content's width.
 */
package com.tm.me.module.growth.test;

import android.view.ViewTreeObserver;

class PrimaryDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final TestGuideFragment view;

   PrimaryDialogLayoutListener(TestGuideFragment view) {
      this.view = view;
   }

   @Override
   public void onGlobalLayout() {
      // Removing itself first makes it run once, so the setContentSize resize below does not
      // trigger it again.
      this.view.taskDialog.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.view.pendingTasks = this.view.taskDialog.getContentView().getHeight();
      // 内容超出最大高度时限制对话框高度
      if (this.view.pendingTasks > this.view.dialogHeight) {
         // Example: a content height of 900 against a dialogHeight of 600 sets the size to
         // (current width, 600).
         this.view.taskDialog.setContentSize(this.view.taskDialog.getContentView().getLayoutParams().width, this.view.dialogHeight);
      }

   }
}
