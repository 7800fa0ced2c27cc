/*
 * Writing task that deletes messages whose stored package name equals packageName exactly, or
 * every row when it is null. It returns 0 when something was deleted and 1 when nothing matched.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteDatabase;

public class RemoveMessageByPackageCommand extends BaseMessageCommand {
	public final String packageName;

	public RemoveMessageByPackageCommand(String packageName) {
		super(true);
		this.packageName = packageName;
	}

	@Override
	public final int runOnDatabase(SQLiteDatabase db) {
		if ( MessageDatabase.removeMessageByPackageName(db, packageName) ) {
			return 0;
		}
		return 1;
	}

	public String getPackageName() {
		return packageName;
	}
}
