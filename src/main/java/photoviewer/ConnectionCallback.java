/*
 * Frame update for the thumbnail copy: it interpolates the copy's margins and size linearly
 * between thumbRect and endRect by the animated value.
 */
package photoviewer;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Moves the thumbnail copy (ivLoading) between the thumbnail's place and the full-size place as
 * the animated value goes from 0 to 1 (opening) or from 1 to 0 (closing), turning it from the
 * thumbnail's angle to upright.
 */
public final class ConnectionCallback implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoViewerView viewer;

    public ConnectionCallback(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewer.binding.ivLoading.getLayoutParams();
        // With a thumbnail left of 100 and an end left of 0, a value of 0.5 gives a margin of 50;
        // the cast truncates.
        lp.leftMargin = (int) (viewer.thumbRect.left + (viewer.endRect.left - viewer.thumbRect.left) * value);
        lp.topMargin = (int) (viewer.thumbRect.top + (viewer.endRect.top - viewer.thumbRect.top) * value);
        lp.width = (int) (viewer.thumbRect.width() + (viewer.endRect.width() - viewer.thumbRect.width()) * value);
        lp.height = (int) (viewer.thumbRect.height() + (viewer.endRect.height() - viewer.thumbRect.height()) * value);
        // Set again so the new margins and size take effect in the next layout.
        viewer.binding.ivLoading.setLayoutParams(lp);
        // The rotation shrinks to zero: a rotation of 90 becomes 45 at 0.5 and 0 at full size.
        viewer.binding.ivLoading.setRotation(viewer.rotation * (1 - value));
    }
}
