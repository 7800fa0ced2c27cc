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
        PhotoViewerView outer = viewer;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) outer.binding.ivLoading.getLayoutParams();
        lp.leftMargin = (int) (outer.thumbRect.left + (outer.endRect.left - outer.thumbRect.left) * value);
        lp.topMargin = (int) (outer.thumbRect.top + (outer.endRect.top - outer.thumbRect.top) * value);
        lp.width = (int) (outer.thumbRect.width() + (outer.endRect.width() - outer.thumbRect.width()) * value);
        lp.height = (int) (outer.thumbRect.height() + (outer.endRect.height() - outer.thumbRect.height()) * value);
        outer.binding.ivLoading.setLayoutParams(lp);
        outer.binding.ivLoading.setRotation(outer.rotation * (1 - value));
    }
}
