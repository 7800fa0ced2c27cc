/*
 * Finishes an item menu popup's hide animation: clears its animating flag and animator reference,
 * then dismisses it.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class DismissOnAnimationEnd extends ViewAnimations.TaggedAnimatorListener {
    public final ItemMenuPopup popup;

    public DismissOnAnimationEnd(ItemMenuPopup owner) {
        super(null);
        popup = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reset before dismiss so that code running during dismissal sees the popup as idle with
        // no live animator.
        popup.animating = false;
        popup.animator = null;
        popup.dismiss();
    }
}
