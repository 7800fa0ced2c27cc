/*
 * Inserts one message as a writing database task. After it runs, a successful insert caches the
 * message's PendingIntent under its new mid and dispatches EVTID_MESSAGE_ADDED with the message.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteDatabase;

import com.qualavik.appframework.pattern.EventDispatcher;

import app.ui.AppLogger;
import app.launcher.LauncherHelper;

public class AddMessageCommand extends BaseMessageCommand {
	public final Message message;
	
	public AddMessageCommand(Message message) {
		super(true);
		this.message = message;
	}

	@Override
	public void Fire() {
		super.Fire();

		if ( isSucceeded() ) {
			// By now addMessage has set message.mid from the insert, so the cache key is the new
			// row id.
			Message.addCache(message);
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MESSAGE_ADDED, message);
		}
		if (AppLogger.canLog) AppLogger.writeLog("AddMessageCommand Fire : " + isSucceeded());
	}

	@Override
	public final int runOnDatabase(SQLiteDatabase db) {
		// Returns 0 when the insert produced a row id and 1 when it did not, the same codes the
		// other message commands return.
		if (MessageDatabase.addMessage(db, message))
			return 0;
		return 1;
	}
}
