/*
 * UsageInfo pairs an app's launcher activity with a time in milliseconds. That time is set when
 * the object is built and can be changed later through setTime.
 */
package com.peltazo.widelauncher.data;

import android.content.pm.LauncherActivityInfo;

public class UsageInfo {
    LauncherActivityInfo activityInfo;
    long time;

    public UsageInfo(LauncherActivityInfo info, long timeQueried) {
        this.activityInfo = info;
        this.time = timeQueried;
    }

    public LauncherActivityInfo getActivityInfo() {
        return activityInfo;

    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
