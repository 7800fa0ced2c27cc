/*
 * Animator listener that clears the owning SayingPopupView's animator field when the animation
 * ends, so the popup stops holding a finished animator.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class AnimatorClearListener extends ViewAnimations.TaggedAnimatorListener {

    public final SayingPopupView owner;

    public AnimatorClearListener(SayingPopupView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animator = null;
    }

}
