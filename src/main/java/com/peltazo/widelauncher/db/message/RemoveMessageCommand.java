/*
 * Writing task that deletes the row with the message's mid. It returns 1 when none matched, as for
 * an unsaved message whose mid is still 0, since SQLite assigns ids from 1.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteDatabase;

public class RemoveMessageCommand extends BaseMessageCommand {
	public final Message message;

	public RemoveMessageCommand(Message message) {
		super(true);
		this.message = message;
	}

	@Override
	public final int runOnDatabase(SQLiteDatabase db) {
		if ( MessageDatabase.removeMessage(db, message) ) {
			return 0;
		}
		return 1;
	}
}
