/*
 * Fades the fragment's back-to-top button out over 300 ms once scrolling has been idle for at
 * least two seconds, and HintHideAnimationListener sets it to GONE when the fade ends.
 */
package com.tm.me.module.growth;

import android.view.View;
import android.view.animation.AlphaAnimation;

class HintHideRunnable implements Runnable {
   final HistoryFragment owner;

   HintHideRunnable(HistoryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Fade the button out once it has been idle for two seconds
      if(System.currentTimeMillis() - this.owner.lastScrollTime >= 2000L && this.owner.backToTopButton.getVisibility() == View.VISIBLE) {
         AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
         animation.setDuration(300L);
         this.owner.backToTopButton.startAnimation(animation);
         // Setting the listener just after starting is still in time, because the animation only
         // begins on a later frame.
         animation.setAnimationListener(new HintHideAnimationListener(this));
      }

   }
}
