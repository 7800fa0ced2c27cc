/*
 * Completion callback for album page loads that go into the second, larger photo view. It clears
 * the viewer's task reference, hides the page's loading indicator and keeps whichever view has an
 * image. A failed load still sets loaded but does not reveal the pager, and unlike the path
 * listener it shows no toast.
 */
package photoviewer;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class PageLoadListener implements OnCommandCompletedListener {

    public final PhotoViewerView viewer;

    public PageLoadListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCommandCompleted(Command command) {
        viewer.loadCommand = null;
        // Relies on the adapter having stored the page root with setData before the task ran.
        View root = (View) command.getData();
        root.findViewById(ViewIds.v_loading).setVisibility(View.INVISIBLE);
        PhotoViewEx photoView = root.findViewById(ViewIds.iv_photo_view);
        PhotoViewEx photoView2 = root.findViewById(ViewIds.iv_photo_view2);
        // A null bitmap leaves the first view showing and removes the empty second view. A
        // non-null bitmap removes the first view instead and reveals the pager.
        if (((PhotoLoadTask) command).getBitmap() == null) {
            photoView2.setVisibility(View.GONE);
            // loaded has to be set before startHidingViewAnimation, otherwise that call would only
            // set pendingHide again.
            viewer.loaded = true;
            if (viewer.pendingHide)
                viewer.startHidingViewAnimation(viewer.thumbnail);
        }
        else {
            photoView.setVisibility(View.GONE);
            viewer.loaded = true;
            viewer.showViewPager();
            if (viewer.pendingHide)
                viewer.startHidingViewAnimation(viewer.thumbnail);
        }
    }
}
