/*
 * Runs as a thread command that wipes every stored timeline log by opening a writable timeline
 * database and calling its bulk-removal helper.
 */
package app.timeline.commands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.timeline.TimelineDatabase;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public class ClearLogsCommand extends ThreadCommand {
	@Override
	public void handleCommand() {
		Context context = AppBase.getInstance().getContext();
		
		// Locking on the database class keeps this wipe from running alongside the other timeline
		// commands, which take the same lock before their database work.
		synchronized(TimelineDatabase.class) {
			TimelineDatabase db = new TimelineDatabase(context);
			SQLiteDatabase database = db.getWritableDatabase();
			
			TimelineDatabase.removeAllLogs(database);
			
			database.close();
		}
	}
}
