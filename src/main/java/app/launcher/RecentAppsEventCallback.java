/*
 * Result handler for the 500 ms DelayedCommand started by addExecStat. When the command completes,
 * it broadcasts EVTID_RECENT_APPS_CHANGED with the manager's current recentPaletteList, which is
 * read at that moment rather than when the command was scheduled.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RecentAppsEventCallback
    implements OnCommandCompletedListener
{
    public final RecentAppManager recentApps;

    public RecentAppsEventCallback(final RecentAppManager recentApps) {
        this.recentApps = recentApps;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(final Command command) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this.recentApps.recentPaletteList);
    }
}
