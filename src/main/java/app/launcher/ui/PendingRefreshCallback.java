/*
 * Clears the grid's pending command once it completes, then lays out the cells.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PendingRefreshCallback implements OnCommandCompletedListener {
    public final RoomGridView owner;

    public PendingRefreshCallback(RoomGridView view) {
        this.owner = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Reset before layoutCells, so the layout pass sees no pending command.
        owner.pendingCommand = null;
        owner.layoutCells();
    }
}
