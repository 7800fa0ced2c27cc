/*
 * Base for the message-table commands, sharing one MessageDatabase through a static field that is
 * created on first use. It runs each command's handleCommand under the class lock, so the
 * subclasses never overlap.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteOpenHelper;

import com.qualavik.appframework.base.AppBase;

import app.database.DatabaseTask;

public abstract class BaseMessageCommand extends DatabaseTask {
	public static MessageDatabase dbHelper;

	public BaseMessageCommand(boolean isWriting) {
		super(isWriting);
	}

	@Override
	public final SQLiteOpenHelper getHelper() {
		if ( dbHelper == null ) {
			dbHelper = new MessageDatabase(AppBase.getInstance().getContext());
		}
		return dbHelper;
	}

	@Override
	public void handleCommand() {
		// Message database commands run one at a time
		synchronized (BaseMessageCommand.class) {
			super.handleCommand();
		}
	}

}
