/*
 * Applies each animation frame's Float value as both the X and Y scale of the owning
 * ItemMenuPopup's menu panel, so the panel scales evenly.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class MenuPanelAnimatorUpdateListener extends ViewAnimations.TaggedUpdateListener {
   public final ItemMenuPopup owner;

   public MenuPanelAnimatorUpdateListener(ItemMenuPopup owner) {
      super(null);
      this.owner = owner;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      ItemMenuPopup popup = this.owner;
      // Frames are skipped while the popup's animating flag is set, leaving the panel at its last
      // applied scale.
      if(!popup.animating) {
         float scale = ((Float)animator.getAnimatedValue()).floatValue();
         popup.binding.llMenuPanel.setScaleX(scale);
         popup.binding.llMenuPanel.setScaleY(scale);
      }
   }
}
