package photoviewer;

import android.widget.ImageView;

public final class PhotoTapHideListener implements v2.g_2 {
    public final PhotoViewerView viewer;

    public PhotoTapHideListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    /**
     * A tap on the first view plays the click sound and closes toward the thumbnail.
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        PhotoViewerView.playClickSound();
        viewer.startHidingViewAnimation(viewer.thumbnail);
    }
}
