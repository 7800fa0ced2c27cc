/*
 * Palette drag listener whose drag-enter behaviour depends on the mode fixed at construction.
 * Every mode runs the base drag-enter handling, and mode 1 also dispatches the
 * close-launcher-popup event with TRUE.
 */
package app.event2;

import android.view.DragEvent;
import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class DragEventHandler extends PaletteDragListener {
    public final int mode;

    public DragEventHandler(SwipeUpPaletteMenu owner, int mode) {
        super(owner);
        this.mode = mode;
    }

    @Override
    public void onDragEntered(View v, DragEvent event) {
        switch (this.mode) {
            default:
                super.onDragEntered(v, event);
                break;
            // In mode 1 the base handling runs first, so the popup is closed only after the
            // palette has processed the drag entry.
            case 1:
                super.onDragEntered(v, event);
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP, Boolean.TRUE);
        }
    }
}
