/*
 * Listens for the end of a RoomSelectPopup animator, then sets the body's alpha to zero and
 * dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

/** Dismisses RoomSelectPopup when its current animator ends. */
public final class AnimationEndHider extends ViewAnimations.TaggedAnimatorListener {
    public final RoomSelectPopup popup;

    public AnimationEndHider(RoomSelectPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ignores ends from any animator the popup has since replaced.
        if (popup.animator != animation) return;
        popup.animator = null;
        popup.bodyLayout.setAlpha(0);
        popup.dismiss();
    }
}
