/*
 * Animator listener that finishes the pager's fade-in on the viewer.
 */
package photoviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the pager's fade-in: the pager is fully shown and the thumbnail copy under it is hidden
 * until closing brings it back.
 */
public final class ActionType extends AnimatorListenerAdapter {
    public final PhotoViewerView viewer;

    public ActionType(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation leaves the state as the canceller set it.
        if (viewer.cancellingAnimation) return;
        // Cleared because the animation is over.
        viewer.animator = null;
        viewer.binding.viewPager.setAlpha(1f);
        viewer.binding.ivLoading.setVisibility(View.INVISIBLE);
    }
}
