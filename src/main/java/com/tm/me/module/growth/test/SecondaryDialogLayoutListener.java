/*
 * Caps the intro dialog's height after its first layout, keeping the content's width.
 */
package com.tm.me.module.growth.test;

import android.view.ViewTreeObserver;

class SecondaryDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final TestGuideFragment view;

   SecondaryDialogLayoutListener(TestGuideFragment view) {
      this.view = view;
   }

   @Override
   public void onGlobalLayout() {
      // Removing itself first makes it run once, so the setContentSize resize below does not
      // trigger it again.
      this.view.introDialog.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.view.pendingTasks = this.view.introDialog.getContentView().getHeight();
      // 内容超出最大高度时限制对话框高度
      if (this.view.pendingTasks > this.view.dialogHeight) {
         // Example: a content height of 800 against a dialogHeight of 500 sets the size to
         // (current width, 500).
         this.view.introDialog.setContentSize(this.view.introDialog.getContentView().getLayoutParams().width, this.view.dialogHeight);
      }

   }
}
