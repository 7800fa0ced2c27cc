/*
 * Tap listener for a page's second photo view; any tap plays the key-click sound and starts the
 * viewer's closing animation toward its thumbnail.
 */
package photoviewer;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

public final class PhotoTapListener implements OnPhotoTapListener {
    public final PhotoViewerView viewer;

    public PhotoTapListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        PhotoViewerView.playClickSound();
        viewer.startHidingViewAnimation(viewer.thumbnail);
    }
}
