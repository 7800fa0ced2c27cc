/*
 * SQLite helper for message.db at version 1, with a single message table. Its static helpers work
 * on whatever SQLiteDatabase the command classes pass in. onCreate builds the table, seeds two
 * category-10 rows whose titles come from string resources and whose text is empty, and reports an
 * analytics event. Pages are read newest first by mid, and prevUid serves as an exclusive upper
 * bound.
 */
package com.peltazo.widelauncher.db.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltazo.widelauncher.StringResourceIds;

import util.StringUtils;
import analytics.AnalyticsManager;
import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;

public class MessageDatabase extends SQLiteOpenHelper {
	public static final String DB_FILENAME = "message.db";

	public MessageDatabase(Context context) {
		super(context, DB_FILENAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps SQLite from reusing row ids, so a newer row always gets a larger
		// mid, which the mid DESC ordering and mid < ? paging rely on.
		String sql = "CREATE TABLE IF NOT EXISTS message (\n"
				+ "mid integer PRIMARY KEY AUTOINCREMENT NOT NULL\n"
				+ ", packageName varchar(256) NOT NULL\n"
				+ ", title varchar(256) NOT NULL\n"
				+ ", message varchar(1024) NOT NULL\n"
				+ ", time integer NOT NULL\n"
				+ ", category integer NOT NULL\n"
				+ ");";
		db.execSQL(sql);

		final Context context = AppBase.getInstance().getContext();
		final String packageName = AppBase.getInstance().getPackageName();
		final String message_1 = context.getString(StringResourceIds.noti_list_start_message_1);
		// Both seed rows share this one timestamp, so their relative order comes only from mid.
		final long time = System.currentTimeMillis();

		// The seed rows go through the db handed to onCreate, inside the helper's own open, rather
		// than through a command.
		addMessage(db, new Message(packageName, message_1, "", time, null, 10));
		final String message_2 = context.getString(StringResourceIds.noti_list_start_message_2);
		addMessage(db, new Message(packageName, message_2, "", time, null, 10));

		AnalyticsManager.getInstance().reportEvent("start_noti_list", null);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same IF NOT EXISTS statement as onCreate, so any existing table and its rows
		// are kept as they are and no seed rows are added.
		String sql = "CREATE TABLE IF NOT EXISTS message (\n"
				+ "mid integer PRIMARY KEY AUTOINCREMENT NOT NULL\n"
				+ ", packageName varchar(256) NOT NULL\n"
				+ ", title varchar(256) NOT NULL\n"
				+ ", message varchar(1024) NOT NULL\n"
				+ ", time integer NOT NULL\n"
				+ ", category integer NOT NULL\n"
				+ ");";
		db.execSQL(sql);
	}

	public static boolean addMessage(SQLiteDatabase db, Message message) {
		// SQLiteDatabase.insert returns -1 on failure; otherwise the new row id is written back
		// into the message so callers can key caches by it.
		int mid = (int)db.insert("message", null, message.getContentValues());
		if ( mid != -1 ) {
			message.mid = mid;
			return true;
		} else {
			return false;
		}
	}

	public static boolean removeMessage(SQLiteDatabase db, Message message) {
		// Returns true only when at least one row with that mid was deleted.
		return db.delete("message", "mid = ?", new String[] { "" + message.getMid() } ) != 0;
	}

	public static boolean removeMessageByPackageName(SQLiteDatabase db, String packageName) {
		// A null name deletes every row; otherwise the match is exact, so "com.app" does not
		// remove a row stored as "com.app|10".
		if ( packageName == null )
			return db.delete("message", null, null) != 0;
		else
			return db.delete("message", "packageName = ?", new String[] { packageName } ) != 0;
	}

	public static void removeAll(SQLiteDatabase db) {
		// Unlike the other delete helpers, this reports nothing about how many rows went.
		db.execSQL("DELETE from message");
	}

	public static Message getMessage(SQLiteDatabase db, long mid) {
		Cursor cursor = db.rawQuery("SELECT * from message WHERE mid = ?", new String[] { "" + mid });
		Message result = null;
		// mid is the primary key, so at most one row matches; result stays null when none does.
		if ( cursor.moveToNext() ) {
			result = new Message(cursor);
		}

		cursor.close();
		return result;
	}

	public static int getMessageCount(SQLiteDatabase db) {
		int result = 0;
		Cursor cursor = db.rawQuery("SELECT COUNT(mid) FROM message", null);
		// A null cursor yields 0 instead of failing on moveToNext.
		if ( cursor == null )
			return 0;

		if ( cursor.moveToNext() ) {
			result = cursor.getInt(0);
		}

		cursor.close();
		return result;
	}

	public static ArrayList<Message> getMessages(SQLiteDatabase db, int category, String prevUid, int count) {
		Cursor cursor = null;
		// A negative category means no category filter. Example: category -1, prevUid "57", count
		// 21 returns up to 21 rows with mid below 57, highest mid first.
		if ( category < 0 ) {
			if ( prevUid == null ) {
				cursor = db.rawQuery("SELECT * FROM message ORDER BY mid DESC LIMIT " + count, null);
			} else {
				cursor = db.rawQuery(StringUtils.concat(count, "SELECT * FROM message WHERE mid < ? ORDER BY mid DESC LIMIT "), new String[] { prevUid });
			}
		} else {
			if ( prevUid == null ) {
				cursor = db.rawQuery(StringUtils.concat(count, "SELECT * FROM message WHERE category = ? ORDER BY mid DESC LIMIT "), new String[] { "" + category });
			} else {
				cursor = db.rawQuery(StringUtils.concat(count, "SELECT * FROM message WHERE category = ? AND mid < ? ORDER BY mid DESC LIMIT "), new String[] { "" + category, prevUid });
			}
		}
		// When no rows match, the list comes back empty rather than null.
		ArrayList<Message> list = new ArrayList<Message>();
		while ( cursor.moveToNext() ) {
			list.add(new Message(cursor));
		}
		cursor.close();
		return list;
	}

	public static boolean updateMessage(SQLiteDatabase db, Message message) {
		// True only when a row with the message's mid existed and was rewritten with its current
		// field values.
		return db.update("message", message.getContentValues(), "mid = ?", new String[] { "" + message.getMid() } ) > 0;
	}
}
