/*
 * Runs when the one-second drag delay timer started by LongTapCallback for all-apps palette items
 * elapses, starting the drag with no further finger movement.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

public final class DragStartCallback implements OnCommandCompletedListener {
    public final BasePaletteView view;

    public DragStartCallback(BasePaletteView view) {
        this.view = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared first so later up, cancel or move handling does not cancel a timer that has
        // already fired.
        view.dragDelayTimer = null;
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_ITEM_MENU_POPUP, view);
        // Clearing the candidate flag stops a later move past touchSlop from starting a second
        // drag.
        view.dragCandidate = false;
        view.startDragFromCenter();
    }
}
