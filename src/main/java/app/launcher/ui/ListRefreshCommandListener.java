/*
 * Runs when the throttled-refresh delay ends. It ends the pull-to-refresh spinner and scrolls the
 * list to the top, unless a real load has started since.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ListRefreshCommandListener implements OnCommandCompletedListener {
    public final JsonListView host;

    public ListRefreshCommandListener(JsonListView host) {
        this.host = host;
    }

    @Override
    public void onCommandCompleted(Command command) {
        JsonListView hostView = this.host;
        // Cleared first so the host no longer holds a finished command.
        hostView.pendingCommand = null;
        // A load that started in the meantime owns the spinner and stops it itself when it
        // completes.
        if (hostView.loadCommand != null)
            return;
        hostView.refreshLayout.setRefreshing(false);
        hostView.scrollToTop();
    }
}
