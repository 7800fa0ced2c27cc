/*
 * PerformValue pairs a float value with a launcher-mode flag and the moment it was created. That
 * timestamp comes from SystemClock.elapsedRealtime, which counts milliseconds since boot, so
 * compare it only with other elapsedRealtime values and not with wall-clock times.
 */
package com.peltazo.widelauncher.data;

import android.os.SystemClock;

public class PerformValue {
    float value;
    boolean isLauncherMode;
    long time;

    public PerformValue(float value, boolean isLauncherMode) {
        this.value = value;
        this.isLauncherMode = isLauncherMode;
        time = SystemClock.elapsedRealtime();
    }

    public long getTime() {
        return time;
    }

    public boolean isLauncherMode() {
        return isLauncherMode;
    }

    public float getValue() {
        return value;
    }
}
