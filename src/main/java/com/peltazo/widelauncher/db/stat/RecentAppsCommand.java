/*
 * Read-only command that fetches up to limit launcher items, most recently launched first, and
 * keeps them in result for the caller to read through getResult after the command has run; it
 * reports 1 only when no list came back.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.sqlite.SQLiteDatabase;

import com.peltazo.widelauncher.data.LauncherItem;

import java.util.ArrayList;

public class RecentAppsCommand extends StatCommand {

    public final int limit;
    public ArrayList<LauncherItem> result;

    public RecentAppsCommand(int limit) {
        super(false);

        this.limit = limit;
    }

    @Override
    public final int runOnDatabase(SQLiteDatabase db) {
        result = ExecStatDbHelper.getRecentApps(db, limit);
        return result == null ? 1 : 0;
    }

    public ArrayList<LauncherItem> getResult() {
        return result;
    }
}
