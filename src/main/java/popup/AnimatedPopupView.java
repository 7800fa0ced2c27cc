/*
 * Inflates a subclass-supplied layout and rocks the view named by getAnimControlId back and forth
 * with a repeating rotation. ShakeAnimationListener restarts the rotation each time it ends while
 * animView is set, and dismiss clears animView to end that loop. The popup is never cancellable,
 * and hideKeyboard does nothing.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public abstract class AnimatedPopupView extends PopupView {
   public View animView;

   public AnimatedPopupView(Context context, PopupHost controller) {
      super(context, controller);
      this.setCancellable(false);
   }

   @Override
   public final void hideKeyboard() {
   }

   @Override
   public void dismiss() {
      if(this.animView != null) {
         this.animView.clearAnimation();
         // Nulling animView is what stops ShakeAnimationListener from starting the animation again
         // when the cleared one ends.
         this.animView = null;
      }

      super.dismiss();
   }

   @Override
   public View getContentView() {
      int layoutId = this.getLayoutId();
      Context context = this.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      this.contentView = inflater.inflate(layoutId, this, false);
      View animControl = this.contentView.findViewById(this.getAnimControlId());
      if(animControl != null) {
         this.startRotateAnimation(animControl);
      }

      return this.contentView;
   }

   public final void startRotateAnimation(View view) {
      this.animView = view;
      // Swings from -10 to +10 degrees around the view's own center (pivot type 1 is relative to
      // self, at 0.5 and 0.5) over 500 ms.
      RotateAnimation animation = new RotateAnimation(-10.0F, 10.0F, 1, 0.5F, 1, 0.5F);
      animation.setDuration(500L);
      Animation.AnimationListener listener = new ShakeAnimationListener(this, view);
      animation.setAnimationListener(listener);
      view.startAnimation(animation);
   }

   public abstract int getAnimControlId();

   public abstract int getLayoutId();
}
