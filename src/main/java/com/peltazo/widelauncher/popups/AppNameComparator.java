package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;

import app.launcher.AppNameCache;

import java.util.Comparator;

public final class AppNameComparator implements Comparator<LauncherActivityInfo> {
    @Override
    public int compare(LauncherActivityInfo r1, LauncherActivityInfo r2) {
        String n1 = AppNameCache.getInstance().getAppName(r1);
        String n2 = AppNameCache.getInstance().getAppName(r2);
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase. A null
        // name sorts last.
        if(n1 == null) return (n2 == null) ? 0 : 1;
        if(n2 == null) return -1;
        return n1.compareTo(n2);
    }
}
