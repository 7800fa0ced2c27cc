/*
 * Copies a running animator's value into both scales of the floating view's menu layout, but only
 * while that animator is the view's closing animation.
 */
package app.floating;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class CloseScaleUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final FloatingView owner;

    public CloseScaleUpdateListener(FloatingView owner) {
        // Passes no tag to TaggedUpdateListener.
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Same guard: updates from a replaced or cleared animator are dropped.
        if (animation != owner.animateOut)
            return;

        // The animated value must be a Float, or the unboxing throws.
        float f = (Float)(animation.getAnimatedValue());
        // Equal X and Y scales keep proportions: 0.5 halves both.
        owner.menuLayout.setScaleX(f);
        owner.menuLayout.setScaleY(f);
    }
}
