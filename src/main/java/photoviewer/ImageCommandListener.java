package photoviewer;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ImageCommandListener implements OnCommandCompletedListener {

    public final PhotoViewerView viewer;

    public ImageCommandListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    /**
     * Completion of a screenshot load. loadCommand is cleared first so a later hide does not
     * cancel a finished task. Then the pager is shown and any deferred hide runs.
     */
    @Override
    public void onCommandCompleted(Command command) {
        PhotoViewerView outer = viewer;
        outer.loadCommand = null;
        outer.loaded = true;
        outer.showViewPager();
        if (outer.pendingHide) {
            outer.startHidingViewAnimation(outer.thumbnail);
        }
    }
}
