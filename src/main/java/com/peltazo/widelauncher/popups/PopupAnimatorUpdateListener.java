/*
 * Update listener that passes each animated float value to SayingPopupView.applyAnimationFrame.
 * The animator must produce Float values, or the cast fails.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class PopupAnimatorUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final SayingPopupView owner;

    public PopupAnimatorUpdateListener(SayingPopupView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float frame = (Float) animation.getAnimatedValue();
        owner.applyAnimationFrame(frame);
    }
}
