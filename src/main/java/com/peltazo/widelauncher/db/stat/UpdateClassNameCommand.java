/*
 * Write command that moves an app's recent-launch row from its old key to the item's current key
 * and class name, keeping its launch time; runOnDatabase returns 0 unconditionally.
 */
package com.peltazo.widelauncher.db.stat;

import android.database.sqlite.SQLiteDatabase;

import com.peltazo.widelauncher.data.LauncherItem;

public class UpdateClassNameCommand extends StatCommand {

    public final String appKey;
    public final LauncherItem item;
    public UpdateClassNameCommand(String appKey, LauncherItem item) {
        super(true);
        this.appKey = appKey;
        this.item = item;
    }

    @Override
    public final int runOnDatabase(SQLiteDatabase db) {
        ExecStatDbHelper.updateClassNameChange(db, appKey, item);

        return 0;
    }
}
