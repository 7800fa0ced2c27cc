/*
 * Animation-end listener that returns FloatingView's menu layout to full scale once the current
 * out animation finishes.
 */
package app.floating;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class ScaleResetListener extends ViewAnimations.TaggedAnimatorListener {
    public final FloatingView owner;

    public ScaleResetListener(FloatingView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Ignores ended animators other than animateOut; clearing the field records that no out
        // animation is running.
        if (animator != owner.animateOut)
            return;

        owner.animateOut = null;
        owner.menuLayout.setScaleX(1f);
        owner.menuLayout.setScaleY(1f);
    }
}
