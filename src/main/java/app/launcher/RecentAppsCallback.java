/*
 * Finishes a recent-apps load for RecentAppManager. It clears the owner's loader reference and
 * stores the result. When a list came back, it rebuilds the recent palette list and replays apps
 * queued in pendingAppList. EVTID_RECENT_APPS_CHANGED is dispatched with owner.recentPaletteList
 * in either case.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.db.stat.RecentAppsCommand;

public final class RecentAppsCallback implements OnCommandCompletedListener {
    public final RecentAppManager owner;

    public RecentAppsCallback(RecentAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before anything else, so it is null even when the result is null.
        owner.recentLoader = null;

        RecentAppsCommand recentLoader = (RecentAppsCommand) command;
        owner.recentAppList = recentLoader.getResult();
        if (owner.recentAppList != null) {
            owner.reloadRecentPaletteApps(false);

            // Queued apps are added only after the palette reload, in queue order. On a null
            // result they stay queued.
            if (owner.pendingAppList != null) {
                for (LauncherItem item : owner.pendingAppList) {
                    owner.addToRecentList(item);
                }

                // Cleared so the same queued apps are not added again by a later load.
                owner.pendingAppList = null;
            }
        }

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECENT_APPS_CHANGED, owner.recentPaletteList);
    }
}
