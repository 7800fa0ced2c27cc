/*
 * Restarts the popup's rotation on the tagged view each time an animation ends, so the shake
 * repeats until the popup's animView is cleared.
 */
package popup;

import android.view.View;
import android.view.animation.Animation;

import app.ui.ViewAnimations.TaggedAnimationListener;

public final class ShakeAnimationListener extends TaggedAnimationListener {
   public final AnimatedPopupView popupView;

   public ShakeAnimationListener(AnimatedPopupView popupView, View tag) {
      super(tag);
      this.popupView = popupView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(this.popupView.animView != null) {
         this.popupView.startRotateAnimation((View)this.tag);
      }

   }
}
