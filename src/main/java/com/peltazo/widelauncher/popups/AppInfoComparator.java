/*
 * Orders launcher activities so that entries whose selection key is in the owning popup's
 * selectedKeys map come first, then falls back to name order for ties.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;

import java.util.Comparator;

public final class AppInfoComparator implements Comparator<LauncherActivityInfo> {
    public final AppListPopup screen;

    public AppInfoComparator(AppListPopup owner) {
        super();
        screen = owner;
    }

    @Override
    public int compare(LauncherActivityInfo lhs, LauncherActivityInfo rhs) {
        String key1 = screen.getSelectionKey(lhs);
        String key2 = screen.getSelectionKey(rhs);
        // A key counts as selected only when the map holds a non-null value for it, so a key
        // mapped to null sorts as unselected.
        Object vi1 = screen.selectedKeys.get(key1);
        boolean b1 = (vi1 != null);
        boolean b2 = (screen.selectedKeys.get(key2) != null);
        if(b1 && !b2) return -1;
        if(!b1 && b2) return 1;
        // Both selected or both unselected: order is decided by AppNameComparator, built anew on
        // each call.
        return new AppNameComparator().compare(lhs, rhs);
    }
}
