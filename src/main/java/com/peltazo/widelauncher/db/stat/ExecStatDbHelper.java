/*
 * Owns the launch-statistics database, which keeps one row per app key with that app's last launch
 * time, together with the static operations the stat commands run against it. Commands call
 * addExecStat, getRecentApps, removeStats and updateClassNameChange with the database they are
 * handed. On first creation, onCreate seeds the table from a saved launch-record file if it yields
 * any known app, otherwise from the past week of platform usage history. It then tops the table up
 * to 30 apps from a bundled package list, with times just before the oldest seeded launch.
 */
package com.peltazo.widelauncher.db.stat;

import app.launcher.LauncherModel;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.AppExecRecord;
import com.peltazo.widelauncher.data.LauncherItem;

import app.ui.AppLogger;
import app.ui.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExecStatDbHelper extends SQLiteOpenHelper {
    public static final String DB_FILENAME = "EXECStat.db";
    public static final String DB_TABLE_RAW_STAT = "rawStat";
    public static final String DB_TABLE_RECENT_STAT = "recentStat";

    /**
     * Earliest launch time seen while seeding in onCreate; it starts at the current time, is
     * lowered by each seeded launch, and is then stepped down once per default app.
     */
    public long oldestTime;
    public ExecStatDbHelper(Context context) {
        super(context, DB_FILENAME, null, 1);
    }

    /**
     * Returns the launcher's app map with each item also stored under its package name, so a
     * lookup works by full key or by package alone; when two items share a package, the one met
     * later in the loop owns the package entry.
     */
    public static HashMap getItemsByPackage() {
        LauncherModel model = LauncherModel.getInstance();
        HashMap map = model.copyAllAppsMap();
        // Values are copied to a list first because the loop adds entries to the map it would
        // otherwise be iterating.
        ArrayList<LauncherItem> items = new ArrayList<>(map.values());
        for (LauncherItem item : items) {
            map.put(item.getPackageName(), item);
        }
        return map;
    }
    /**
     * Upserts by appKey: a new key gets a full row from the ExecStat, while an existing key only
     * has its execTime replaced with the one passed in. Returns false when the insert reports -1
     * or the update touches no row.
     */
    public static boolean addExecStat(SQLiteDatabase db, ExecStat stat, boolean updateCount) {
        RecentStat recentStat = getRecentStat(db, stat.getAppKey());
        if (recentStat == null) {
            recentStat = new RecentStat(stat);
            long ret = db.insert(DB_TABLE_RECENT_STAT, null, recentStat.getContentValues());
            if (ret == -1) return false;
        } else {
            ContentValues values = new ContentValues();
            values.put("execTime", stat.getExecTime());
            int count = db.update(DB_TABLE_RECENT_STAT, values, "appKey = ?", new String[]{stat.getAppKey()});
            if (count <= 0) return false;
        }

        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_APP_STAT, "execStat added : " + stat.toString());
        }

        return true;
    }

    public static ArrayList<LauncherItem> getRecentApps(SQLiteDatabase db, int limit) {
        ArrayList<LauncherItem> list = new ArrayList<>(limit);
        // The limit goes into the LIMIT clause as text and rows come newest first; keys the
        // launcher model no longer knows are skipped, so the list can be shorter than limit.
        Cursor cursor = db.query(DB_TABLE_RECENT_STAT, null, null, null, null, null, "execTime DESC", "" + limit);
        if (cursor != null) {
            LauncherModel model = LauncherModel.getInstance();
            while (cursor.moveToNext()) {
                RecentStat stat = new RecentStat(cursor);
                LauncherItem item = model.findLauncherItem(stat.getAppKey());
                if (item != null) {
                    list.add(item);
                }
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Returns the row for appKey, or null when there is none or no cursor comes back; appKey is
     * the primary key, so at most one row matches.
     */
    public static RecentStat getRecentStat(SQLiteDatabase db, String appKey) {
        Cursor cursor = db.query(DB_TABLE_RECENT_STAT, null, "appKey = ?", new String[] {appKey}, null, null, null);
        if (cursor == null) return null;

        RecentStat stat = null;
        if (cursor.moveToNext()) {
            stat = new RecentStat(cursor);
        }
        cursor.close();

        return stat;
    }

    public static void removeStats(SQLiteDatabase db, String appKey) {
        db.delete(DB_TABLE_RECENT_STAT, "appKey = ?", new String[] {appKey});
    }

    /**
     * Rewrites the key and class name of the row stored under oldAppKey, leaving package, user
     * handle and launch time untouched; nothing changes when oldAppKey has no row.
     */
    public static void updateClassNameChange(SQLiteDatabase db, String oldAppKey, LauncherItem item) {
        String[] whereArgs = new String[] {oldAppKey};
        ContentValues values = new ContentValues();
        values.put("appKey", item.getKey());
        values.put("className", item.getClassName());

        db.update(DB_TABLE_RECENT_STAT, values, "appKey = ?", whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The appKey primary key is what lets addExecStat choose between insert and update by key.
        String sql = "CREATE TABLE IF NOT EXISTS recentStat (\n"
                + "appKey varchar(256) PRIMARY KEY NOT NULL\n"
                + ", packageName varchar(256) NOT NULL\n"
                + ", className varchar(256) NOT NULL\n"
                + ", userHandle integer NOT NULL\n"
                + ", execTime integer NOT NULL\n"
                + ");";
        db.execSQL(sql);

        oldestTime = System.currentTimeMillis();
        HashMap<String, Boolean> foundMap = new HashMap<>();

        // First source: a saved bundle of launch records, where each record whose key the launcher
        // model still knows becomes a seeded launch.
        String recFile = AppBase.getInstance().getContext().getFilesDir() + "/" + "ExecStat.dat";
        Bundle bundle = FileUtil.readBundleFromFile(AppExecRecord.class.getClassLoader(), recFile);
        boolean loadedFromRecords = false;
        if (bundle != null) {
            LauncherModel launcherModel = LauncherModel.getInstance();
            // try load from execution record file.
            try {
                ArrayList<AppExecRecord> appRecords = bundle.getParcelableArrayList("records");

                // Any throwable here, such as a missing records list, is printed and ends the
                // loop; rows already inserted stay, but loadedFromRecords remains false, so the
                // usage-history fallback also runs.
                for (AppExecRecord rec : appRecords) {
                    String key = rec.getKey();
                    LauncherItem item = launcherModel.findLauncherItem(key);
                    if (item == null) continue;

                    String pkg = item.getPackageName();
                    String cls = item.getClassName();
                    long userSerial = item.getSerial();
                    long time = rec.getTime();

                    ExecStat execStat = new ExecStat(key, pkg, cls, userSerial, time);
                    addExecStat(db, execStat, false);
                    oldestTime = Math.min(oldestTime, rec.getTime());

                    foundMap.put(key, true);
                }
                if (foundMap.size() > 0) {
                    loadedFromRecords = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // fall back to the system usage history when the record file gave nothing
        if (!loadedFromRecords) {
            // Devices whose manufacturer name starts with this prefix read aggregated usage stats
            // instead of the event stream used elsewhere.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.startsWith("lg")) {
                UsageStatsManager usm = (UsageStatsManager)AppBase.getInstance().getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm != null) {
                    String myPackage = AppBase.getInstance().getPackageName();
                    long endTime = System.currentTimeMillis();
                    long startTime = endTime - DateUtils.WEEK_IN_MILLIS;
                    // Per-package aggregates over the past week; packages with no foreground time,
                    // a last use after endTime, or this launcher's own package are skipped.
                    List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, startTime, endTime);
                    if (stats != null) {
                        HashMap hashMap = getItemsByPackage();
                        // filter running item
                        for (UsageStats us : stats) {
                            long totTime = us.getTotalTimeInForeground();
                            long execTime = us.getLastTimeUsed();
                            if (totTime <= 0) continue;
                            if (execTime > endTime) continue;

                            String packageName = us.getPackageName();
                            if (packageName == null || packageName.equals(myPackage)) continue;

                            // Matched by package only, so the stored class is the launcher item's
                            // class.
                            LauncherItem item = (LauncherItem)hashMap.get(packageName);
                            if (item == null) continue;

                            execTime = us.getLastTimeUsed();
                            String itemKey = item.getKey();
                            String aPackage = item.getPackageName();
                            String aCls = item.getClassName();
                            long userSerial = item.getSerial();

                            ExecStat execStat = new ExecStat(itemKey, aPackage, aCls, userSerial, execTime);
                            addExecStat(db, execStat, false);

                            foundMap.put(execStat.getAppKey(), true);

                            oldestTime = Math.min(oldestTime, execStat.getExecTime());
                        }
                    }
                }
            } else {
                // Other devices replay the past week's usage events; a failing queryEvents is
                // printed and leaves events null, so nothing is read.
                UsageStatsManager usm = (UsageStatsManager) AppBase.getInstance().getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm != null) {
                    long endTime = System.currentTimeMillis();
                    long startTime = endTime - DateUtils.WEEK_IN_MILLIS;
                    UsageEvents events = null;
                    try {
                        events = usm.queryEvents(startTime, endTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (events != null) {
                        UsageEvents.Event e = new UsageEvents.Event();
                        String myPackage = AppBase.getInstance().getPackageName();
                        HashMap itemsMap = getItemsByPackage();

                        while (events.hasNextEvent()) {
                            // Only move-to-foreground events at or before endTime count, and each
                            // passes through addExecStat, so an app seen several times keeps the
                            // time of the last event read.
                            if (events.getNextEvent(e) == false) continue;

                            int eventType = e.getEventType();
                            long execTime = e.getTimeStamp();
                            if (execTime > endTime || eventType != UsageEvents.Event.MOVE_TO_FOREGROUND) continue;

                            String packageName = e.getPackageName();
                            if (packageName == null || packageName.equals(myPackage)) continue;

                            String className = e.getClassName();
                            // Tries the package and class joined by an underscore first, then the
                            // package-only entry added by getItemsByPackage.
                            LauncherItem item = (LauncherItem) itemsMap.get(packageName + '_' + className);
                            if (item == null) {
                                item = (LauncherItem) itemsMap.get(packageName);
                                if (item == null) continue;
                            }

                            String itemKey = item.getKey();
                            String aPackage = item.getPackageName();
                            String aCls = item.getClassName();
                            long userSerial = item.getSerial();

                            ExecStat execStat = new ExecStat(itemKey, aPackage, aCls, userSerial, execTime);
                            addExecStat(db, execStat, false);

                            foundMap.put(execStat.getAppKey(), true);
                            oldestTime = Math.min(oldestTime, execStat.getExecTime());
                        }
                    }
                }
            }
        }

        // Top-up step: if fewer than 30 distinct keys were seeded, apps from the bundled list are
        // added until 30 is reached or the list runs out.
        final int MAX_COUNT = 30;
        if (foundMap.size() < MAX_COUNT) {
            int remainingCount = MAX_COUNT - foundMap.size();
            LauncherModel launcherModel = LauncherModel.getInstance();
            HashMap<String, LauncherItem> itemMap0 = launcherModel.copyAllAppsMap();
            HashMap<String, LauncherItem> itemMap = new HashMap<>(itemMap0.size());

            for (LauncherItem item : itemMap0.values()) {
                itemMap.put(item.getPackageName(), item);
            }

            // The asset is read as pairs with the package name at each even index, and at most
            // 1000 pairs are scanned; 7 strings give 3 packages.
            String[] packageNames = FileUtil.getStringsFromAssets(AppBase.getInstance().getContext(), "def_app_category.dat");
            int numPackages = Math.min(packageNames.length / 2, 1000);
            for (int i = 0; i < numPackages; i++) {
                String packageName = packageNames[i * 2];
                LauncherItem item = itemMap.get(packageName);
                if (item == null) continue;

                String appKey = item.getKey();
                if (!foundMap.containsKey(appKey)) {
                    // Each default gets a time one millisecond before the previous one, so
                    // defaults sort after every seeded launch and in list order: with oldestTime
                    // at T, the first two get T-1 and T-2. They get user handle 0.
                    oldestTime--;
                    ExecStat stat = new ExecStat(appKey, packageName, item.getClassName(), 0, oldestTime);
                    addExecStat(db, stat, false);

                    remainingCount--;
                    if (remainingCount <= 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Upgrade only creates the table if it is missing; existing rows and columns are left as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "CREATE TABLE IF NOT EXISTS recentStat (\n"
                + "appKey varchar(256) PRIMARY KEY NOT NULL\n"
                + ", packageName varchar(256) NOT NULL\n"
                + ", className varchar(256) NOT NULL\n"
                + ", userHandle integer NOT NULL\n"
                + ", execTime integer NOT NULL\n"
                + ");";
        db.execSQL(sql);
    }
}
