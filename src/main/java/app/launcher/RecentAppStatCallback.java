/*
 * Handles the end of a RemoveStatsCommand. It asks RecentAppManager to reload its history only
 * when the removed app key is still present in recentAppList, and does nothing when the list is
 * unloaded or the key is absent.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.db.stat.RemoveStatsCommand;

import java.util.ArrayList;

public final class RecentAppStatCallback
    implements OnCommandCompletedListener
{
    public final RecentAppManager recentApps;

    public RecentAppStatCallback(final RecentAppManager recentApps) {
        this.recentApps = recentApps;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(final Command command) {
        final String appKey = ((RemoveStatsCommand)command).getAppKey();
        final ArrayList recentAppList = this.recentApps.recentAppList;
        if (recentAppList != null) {
            // Returns at the first match, so each completed removal calls reloadRecentApps at most
            // once.
            for (int size = recentAppList.size(), i = 0; i < size; ++i) {
                if (appKey.equals(((LauncherItem)recentAppList.get(i)).getKey())) {
                    this.recentApps.reloadRecentApps();
                    return;
                }
            }
        }
    }
}
