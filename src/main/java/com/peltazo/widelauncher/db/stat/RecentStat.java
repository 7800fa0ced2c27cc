/*
 * One row of the recentStat table: the app's key, package, class, user handle and last launch
 * time, with no id or time-of-day column. It is built from an ExecStat before insertion, or filled
 * from a query cursor through CursorRecord when rows are read back by getRecentStat and
 * getRecentApps.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.Cursor;

import com.qualavik.appframework.annotation.Data;

import app.database.CursorRecord;

public class RecentStat extends CursorRecord {
    @Data
    String appKey;

    @Data
    String packageName;

    @Data
    String className;

    @Data
    long userHandle;

    @Data
    long execTime;

    public RecentStat(ExecStat stat) {
        this.appKey = stat.getAppKey();
        this.packageName = stat.getPackageName();
        this.className = stat.getClassName();
        this.userHandle = stat.getUserHandle();
        this.execTime = stat.getExecTime();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClassName() {
        return className;
    }

    public long getExecTime() {
        return execTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUserHandle() {
        return userHandle;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public RecentStat(Cursor cursor) {
        super(cursor);
    }
}
