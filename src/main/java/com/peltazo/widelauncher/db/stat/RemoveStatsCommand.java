/*
 * Write command that deletes the recent-launch row for one app key; it reports 0 whether or not a
 * row existed, since the delete count is not checked.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.sqlite.SQLiteDatabase;

public class RemoveStatsCommand extends StatCommand {
    public final String appKey;
    public RemoveStatsCommand(String appKey) {
        super(true);
        this.appKey = appKey;
    }

    @Override
    public final int runOnDatabase(SQLiteDatabase db) {
        ExecStatDbHelper.removeStats(db, appKey);

        return 0;
    }

    public String getAppKey() {
        return appKey;
    }
}
