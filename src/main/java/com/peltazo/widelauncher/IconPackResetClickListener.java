/*
 * Dialog button handler that hands the pending icon pack data held by MainActivity to IconCache,
 * empties AsyncIconCache, dispatches EVTID_ICON_PACK_CHANGED, then clears the pending data and has
 * MainActivity process its pending actions.
 */
package com.peltazo.widelauncher;

import android.content.DialogInterface;

import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * Applies the pending icon pack and clears the icon caches
 *
 */
public final class IconPackResetClickListener implements DialogInterface.OnClickListener {
    private final MainActivity mainActivity;

    public IconPackResetClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IconCache.getInstance().setIconPack(mainActivity.pendingIconPackData);
        AsyncIconCache.getInstance().clearAll();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_PACK_CHANGED, null);

        // The pending field is nulled only after setIconPack has read it; moving this line up
        // would pass null to setIconPack.
        mainActivity.pendingIconPackData = null;
        mainActivity.processPendingActions();
    }
}
