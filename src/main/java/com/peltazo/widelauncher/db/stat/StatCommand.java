/*
 * Base for the stat database commands: each subclass supplies runOnDatabase, while this class
 * hands DatabaseTask one ExecStatDbHelper that is created on first use and shared by every
 * command. Each command runs while holding the class lock, so stat commands never overlap.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.sqlite.SQLiteOpenHelper;

import com.qualavik.appframework.base.AppBase;

import app.database.DatabaseTask;

public abstract class StatCommand extends DatabaseTask {

    public static ExecStatDbHelper sharedHelper = null;
    public StatCommand(boolean writeActy) {
        super(writeActy);
    }

    @Override
    public final SQLiteOpenHelper getHelper() {
        if (sharedHelper == null) {
            sharedHelper = new ExecStatDbHelper(AppBase.getInstance().getContext());
        }
        return sharedHelper;
    }

    @Override
    public void handleCommand() {
        synchronized (StatCommand.class) {
            super.handleCommand();
        }
    }
}
