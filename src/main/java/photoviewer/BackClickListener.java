/*
 * Click handler that plays the system key-click sound and then asks the owning viewer to animate
 * back toward its thumbnail.
 */
package photoviewer;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final PhotoViewerView viewer;

    public BackClickListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        PhotoViewerView.playClickSound();
        viewer.startHidingViewAnimation(viewer.thumbnail);
    }
}
