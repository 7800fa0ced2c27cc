/*
 * Drives a swipe layout animation one frame at a time: the animated fraction fades in the optional
 * alpha view and slides the slide view from an offset toward zero.
 */
package app.launcher.ui;

import android.animation.ValueAnimator;
import android.view.View;

import app.ui.ViewAnimations;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;

public final class SwipeAnimationListener extends ViewAnimations.TaggedUpdateListener {
    public final SwipeUpDownLayout layout;
    public final boolean reverse;

    public SwipeAnimationListener(SwipeUpDownLayout layout, Boolean tag, boolean reverse) {
        super(tag);
        this.layout = layout;
        this.reverse = reverse;
    }

    @Override public void onAnimationUpdate(ValueAnimator anim) {
        float fraction = (Float) anim.getAnimatedValue();
        // Forward: alpha ends at 0.9 and the slide starts at 1.2 times the distance; reverse:
        // alpha is three times the fraction and the slide starts at the distance. Example:
        // fraction 0.5, distance 100, forward gives alpha 0.45 and translation 60.
        if (!this.reverse) {
            if (this.layout.alphaView != null) {
                this.layout.alphaView.setAlpha(0.9F * fraction);
            }

            this.layout.slideView.setTranslationY(this.layout.slideDistance * (1.0F - fraction) * 1.2F);
        } else {
            if (this.layout.alphaView != null) {
                this.layout.alphaView.setAlpha(3.0F * fraction);
            }

            this.layout.slideView.setTranslationY(this.layout.slideDistance * (1.0F - fraction) * 1.0F);
        }

    }
}
