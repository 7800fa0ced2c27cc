/*
 * Update listener that applies the current out animation's value to the menu layout as a uniform
 * scale.
 */
package app.floating;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class ScaleUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final FloatingView owner;

    public ScaleUpdateListener(FloatingView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Ignores updates from an animator that is no longer the stored animateOut.
        if (animation != owner.animateOut)
            return;

        // The animated value must be a Float; the same value is set on both axes so the scale
        // stays uniform.
        float f = (Float)(animation.getAnimatedValue());
        owner.menuLayout.setScaleX(f);
        owner.menuLayout.setScaleY(f);
    }
}
