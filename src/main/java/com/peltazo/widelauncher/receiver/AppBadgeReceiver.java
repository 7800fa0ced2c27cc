/*
 * Turns a badge-count broadcast into a DelayedCommand whose result goes to BadgeCountUpdater, with
 * the count as its tag and the package name as its data.
 */
package com.peltazo.widelauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualavik.appframework.pattern.DelayedCommand;

import app.receiver.BadgeCountUpdater;

public class AppBadgeReceiver extends BroadcastReceiver {
    public AppBadgeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String pkgName = intent.getStringExtra("badge_count_package_name");
            if (pkgName != null) {
                int badgeCount = intent.getIntExtra("badge_count", -10);
                // -10 is the default returned when badge_count is absent, so a missing count and a
                // count of -1 both skip the update; any exception in the handler is swallowed.
                if (badgeCount != -10 && badgeCount != -1) {
                    DelayedCommand cmd = new DelayedCommand(0);
                    cmd.setTag(badgeCount);
                    cmd.setData(pkgName);
                    cmd.setOnCommandResult(new BadgeCountUpdater());
                    cmd.execute();
                }
            }
        } catch (Throwable ignored) { }
    }
}
