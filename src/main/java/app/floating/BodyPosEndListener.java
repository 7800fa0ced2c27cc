/*
 * Finishes a QuickActionPopup body position animation: when the animator that ends is still the
 * popup's current posAnimator, it clears that field and snaps the body to position 1.
 */
package app.floating;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class BodyPosEndListener extends ViewAnimations.TaggedAnimatorListener {
    public final QuickActionPopup popup;

    public BodyPosEndListener(QuickActionPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (popup.posAnimator != animator) {
            return;
        }
        popup.posAnimator = null;
        popup.setBodyViewPos(1);
    }
}
