/*
 * Result listener on a page's first photo view. Whatever the success flag, it marks the viewer
 * loaded, tries to reveal the pager and replays a deferred hide.
 */
package photoviewer;

import android.graphics.drawable.Drawable;

public final class ImageLoadListener implements app.launcher.ui.ImageLoadListener {

    public final PhotoViewerView viewer;

    public ImageLoadListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onImageLoadResult(boolean success, Drawable drawable) {
        viewer.loaded = true;
        viewer.showViewPager();
        if (viewer.pendingHide) {
            viewer.startHidingViewAnimation(viewer.thumbnail);
        }
    }
}
