/*
 * Animator listener that finishes the viewer's opening animation.
 */
package photoviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the opening animation (the thumbnail copy grown to full size): the viewer is ready and
 * the pager shows once the first photo has loaded. A cancelled animation does nothing.
 */
public final class ProductDetailsCallback extends AnimatorListenerAdapter {
    public final PhotoViewerView viewer;

    public ProductDetailsCallback(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The cancelling flag keeps the end callback that a cancel triggers from marking the
        // viewer ready or showing the pager.
        if (viewer.cancellingAnimation) return;
        viewer.animator = null;
        viewer.ready = true;
        viewer.showViewPager();
    }
}
