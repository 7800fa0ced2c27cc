/*
 * Completion of the 700 ms edge-scroll delay: dispatches the page-scroll event in the stored
 * direction and restarts the delay, so scrolling repeats while the drag stays at the edge.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

public final class SwipeMenuResultHandler implements OnCommandCompletedListener {

    public final SwipeUpPaletteMenu menu;
    public SwipeMenuResultHandler(SwipeUpPaletteMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared first so startEdgeScroll does not see a pending command with the same direction
        // and return without scheduling the next step.
        menu.pendingCommand = null;
        boolean isLeft = (Boolean) command.getData();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SCROLL_VIEW_PAGER, isLeft);
        menu.startEdgeScroll (isLeft);
    }
}
