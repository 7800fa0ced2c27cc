package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

/**
 * Drives the menu panel's uniform X and Y scale from the animated float value.
 */
public final class ScaleAnimatorUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final ItemMenuPopup2 popup;

    public ScaleAnimatorUpdateListener(ItemMenuPopup2 itemMenuPopup2) {
        super(null);
        this.popup = itemMenuPopup2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames from an animator the popup has dropped (dismiss, forceDismiss) are skipped, so a
        // cancelled animation no longer rescales the panel.
        if (this.popup.animator == valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            this.popup.menuPanel.setScaleX(floatValue);
            this.popup.menuPanel.setScaleY(floatValue);
        }
    }
}
