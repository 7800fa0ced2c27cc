/*
 * Animator listener that dismisses the viewer's popup when the closing animation ends.
 */
package photoviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the closing animation (the copy back at the thumbnail's place): the viewer's popup
 * closes. A cancelled animation does nothing.
 */
public final class PurchaseUpdateListener extends AnimatorListenerAdapter {
    public final PhotoViewerView viewer;

    public PurchaseUpdateListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skipping on cancel keeps a cancelled close from dismissing the popup.
        if (viewer.cancellingAnimation) return;
        viewer.animator = null;
        viewer.popup.dismiss();
    }
}
