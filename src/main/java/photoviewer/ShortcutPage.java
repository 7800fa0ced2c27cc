/*
 * Per-frame update listener that applies the animator's value to the viewer.
 */
package photoviewer;

import android.animation.ValueAnimator;

/**
 * Fades the pager in with the animated value (its alpha).
 */
public final class ShortcutPage implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoViewerView viewer;

    public ShortcutPage(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value must be a Float from a float animator; the fade ends with alpha 1.
        viewer.binding.viewPager.setAlpha((Float) animation.getAnimatedValue());
    }
}
