/*
 * Handles the end of a page sync request for SyncDataService. It clears the service's pending
 * request. On success it clears the page's changed flag only if the page's dirty time still equals
 * the one carried by the request, increments TileLauncherManager's transaction number, stores the
 * response body as login data and calls runSync. A failed request returns without calling runSync.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

import com.peltazo.widelauncher.data.PageContext;
import com.peltazo.widelauncher.global.SyncDataService;

public final class PageSyncCallback implements OnCommandCompletedListener {
    public final SyncDataService service;

    public PageSyncCallback(SyncDataService service) {
        this.service = service;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the success check, so it is null even after a failure.
        service.syncRequest = null;

        JsonRequest json = (JsonRequest) command;
        if (!json.isSucceeded()) {
            return;
        }

        try {
            // The request tag is read as the page number and its data as a Long dirty time.
            int pageNo = json.getTag();
            long dirtyTimeOfSynced = (Long) json.getData();

            PageContext pageContext = TileLauncherManager.getInstance().getPageContext(pageNo);
            // If the page's dirty time differs from the synced one, the page stays marked as
            // changed.
            if (pageContext.getDirtyTime() == dirtyTimeOfSynced)
                pageContext.setChanged(false);

            TileLauncherManager.getInstance().setTxNo(TileLauncherManager.getInstance().getTxNo() + 1);
            MyProfile.getInstance().setLoginData(json.getBody(), false);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        service.runSync();
    }
}
