/*
 * End listener for SayingPopupView's close animation. It clears the view's animator field and then
 * calls dismiss, so dismissal waits for the whole animation.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class SayingCloseEndListener extends ViewAnimations.TaggedAnimatorListener {
    public final SayingPopupView owner;

    public SayingCloseEndListener(SayingPopupView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared first so the owner no longer holds the finished animator when it dismisses.
        owner.animator = null;
        owner.dismiss();
    }
}
