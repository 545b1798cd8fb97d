package com.tm.me.module.growth;

import android.view.View;
import android.view.animation.Animation;

class HintHideAnimationListener implements Animation.AnimationListener {
   final HintHideRunnable owner;

   HintHideAnimationListener(HintHideRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // The fade alone does not keep the button hidden, so visibility is set once the fade ends.
      this.owner.owner.backToTopButton.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
