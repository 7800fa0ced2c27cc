/*
 * Per-frame listener for SayingPopupView's close animation. It passes each animated float to the
 * view's applyAnimationFrame.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class SayingCloseUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final SayingPopupView owner;

    public SayingCloseUpdateListener(SayingPopupView owner) {
        super(null);
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give Float values or the unboxing cast throws.
        float value = (Float)animation.getAnimatedValue();
        owner.applyAnimationFrame(value);
    }
}
