/*
 * Launch record for one app, holding its key, package, class and user handle, the launch time in
 * milliseconds, and the time of day of that launch. It is built from explicit values when a launch
 * is logged or seeded, or filled from a database cursor through CursorRecord. ExecStatDbHelper
 * copies its identity and launch time into a RecentStat row.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.Cursor;

import com.qualavik.appframework.annotation.Data;

import app.database.CursorRecord;
import app.ui.DateTime;

public class ExecStat extends CursorRecord {
    @Data(defValue = "id", value = "id")
    long id;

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

    @Data
    long dayTime;

    public ExecStat() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClassName() {
        return className;
    }

    public long getDayTime() {
        return dayTime;
    }

    public long getExecTime() {
        return execTime;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUserHandle() {
        return userHandle;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The month is shown shifted up by one, and minutes are printed without zero padding.
        DateTime dt = new DateTime(execTime);
        return String.format("ExecStat{appKey='%s', execTime='%d/%d %d:%d'}"
                , appKey, dt.month + 1, dt.monthDay, dt.hour, dt.minute);
    }

    public ExecStat(String appKey, String packageName, String className, long userHandle, long execTime) {
        this.appKey = appKey;
        this.packageName = packageName;
        this.className = className;
        this.userHandle = userHandle;
        this.execTime = execTime;

        // dayTime is the milliseconds into the day, built from the hour, minute and second
        // DateTime reports plus the sub-second remainder; for 13:05:20.250 it is
        // ((13*60+5)*60+20)*1000+250 = 47120250.
        DateTime dt = new DateTime(execTime);
        long millSec = execTime % 1000L;
        long tv = ((dt.hour * 60 + dt.minute) * 60 + dt.second) * 1000L + millSec;
        dayTime = tv;
    }

    /**
     * Only create class instance refering Cursor record.
     *
     * @param cursor cursor data
     */
    public ExecStat(Cursor cursor) {
        super(cursor);
    }
}
