/*
 * Queued write command that records one app launch through ExecStatDbHelper.addExecStat, reporting
 * 0 when the row was inserted or updated and 1 when that failed.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.sqlite.SQLiteDatabase;

public class AddExecStatCommand extends StatCommand {

    public final ExecStat stat;
    public final boolean flag;
    public AddExecStatCommand(ExecStat stat, boolean updateClick) {
        super(true);
        this.stat = stat;
        this.flag = updateClick;
    }

    @Override
    public final int runOnDatabase(SQLiteDatabase db) {
        boolean result = ExecStatDbHelper.addExecStat(db, stat, flag);
        return result ? 0 : 1;
    }
}
