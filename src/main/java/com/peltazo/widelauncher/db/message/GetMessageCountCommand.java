/*
 * Read-only task that stores the message table's row count in count, read back through getResult.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteDatabase;

public class GetMessageCountCommand extends BaseMessageCommand {
	public int count;

	public GetMessageCountCommand() {
		super(false);
	}

	@Override
	public final int runOnDatabase(SQLiteDatabase db) {
		count = MessageDatabase.getMessageCount(db);
		// Always reports 0; an empty table simply leaves count at 0.
		return 0;
	}

	public int getResult() {
		return count;
	}
}
