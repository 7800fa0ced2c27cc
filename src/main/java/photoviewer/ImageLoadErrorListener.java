/*
 * Completion callback for path-based page loads that handles both outcomes. On failure it shows a
 * toast and dismisses the popup. On success it hides the preview view and follows the normal
 * reveal path. Either way it first clears the viewer's task reference and hides the page's loading
 * indicator.
 */
package photoviewer;

import android.view.View;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class ImageLoadErrorListener implements OnCommandCompletedListener {

    public final PhotoViewerView viewer;

    public ImageLoadErrorListener(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCommandCompleted(Command command) {
        viewer.loadCommand = null;
        // The task's data must be the page root view, attached with setData before execute;
        // without it this cast or the view lookups fail.
        View root = (View) command.getData();
        root.findViewById(ViewIds.v_loading).setVisibility(View.INVISIBLE);
        PhotoViewEx photoView = root.findViewById(ViewIds.iv_photo_view);
        PhotoViewEx photoView2 = root.findViewById(ViewIds.iv_photo_view2);
        // A null bitmap is treated as a failed load, so the second view, the one the task was
        // loading into, is hidden.
        if (((PhotoLoadTask) command).getBitmap() == null) {
            photoView2.setVisibility(View.GONE);
            Toast.makeText(AppBase.getInstance().getContext(), AppBase.getInstance().getContext().getString(StringResourceIds.toast_file_not_loading), Toast.LENGTH_SHORT).show();
            // The animator reference is dropped before the popup is dismissed.
            viewer.animator = null;
            viewer.popup.dismiss();
        }
        else {
            photoView.setVisibility(View.GONE);
            viewer.loaded = true;
            viewer.showViewPager();
            // pendingHide was set by startHidingViewAnimation while loaded was still false; now
            // that loaded is true, the same call runs the real closing animation.
            if (viewer.pendingHide)
                viewer.startHidingViewAnimation(viewer.thumbnail);
        }
    }
}
