/*
 * UsageTime accumulates usage statistics for one package: its display name, a use time, a
 * foreground time and a count. Every value except the package name stays zero or null until its
 * setter is called.
 */
package com.peltazo.widelauncher.data;

public class UsageTime {
    String packageName;
    String appName;
    long useTime;
    long foregroundTime;
    int count;

    public UsageTime(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long usedTime) {
        this.useTime = usedTime;
    }

    public long getForegroundTime() {
        return foregroundTime;
    }

    public void setForegroundTime(long foregroundTime) {
        this.foregroundTime = foregroundTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
