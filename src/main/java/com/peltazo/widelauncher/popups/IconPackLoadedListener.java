/*
 * Finishes an icon pack load for IconPackPopup: when the IconPackTask completes, it installs the
 * pack in the icon caches, announces the change and refreshes the popup's icon grid.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.launcher.task.IconPackTask;
import app.launcher.LauncherHelper;

public final class IconPackLoadedListener implements OnCommandCompletedListener {

    public final IconPackPopup popup;

    public IconPackLoadedListener(IconPackPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        final IconPackPopup popup = this.popup;
        // Cleared first, even when the result is then dropped, so the popup no longer sees a task
        // in flight.
        popup.iconPackTask = null;
        // A popup that is animating or dismissed keeps its old pack and list, and its loading view
        // is left as it is.
        if(popup.animating || popup.dismissed) return;

        IconPackTask taskCopy = (IconPackTask)command;

        popup.hideLoadingPopupView();
        popup.iconPack = taskCopy.getIconPack();
        IconCache.getInstance().setIconPack(popup.iconPack);
        AsyncIconCache.getInstance().clearAll();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_PACK_CHANGED, null);
        popup.appInfoList = taskCopy.getAppInfoList();
        popup.iconListView.getAdapter().notifyDataSetChanged();
    }
}
