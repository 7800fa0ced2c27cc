/*
 * Completion callback for a photo load task: it clears the viewer's task reference, marks loading
 * done, tries to reveal the pager and then replays any hide that was requested while loading.
 */
package photoviewer;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ImageCommandListener implements OnCommandCompletedListener {

    public final PhotoViewerView viewer;

    public ImageCommandListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCommandCompleted(Command command) {
        viewer.loadCommand = null;
        viewer.loaded = true;
        viewer.showViewPager();
        if (viewer.pendingHide) {
            viewer.startHidingViewAnimation(viewer.thumbnail);
        }
    }
}
