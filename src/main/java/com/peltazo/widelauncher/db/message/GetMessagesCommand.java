/*
 * Reads one page of at most 20 messages, newest mid first. It can filter by category and start
 * below prevUid, and leaves in resultPrevUid the bound for the next page, or null when none
 * follows.
 */
package com.peltazo.widelauncher.db.message;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class GetMessagesCommand extends BaseMessageCommand {
	public final int category;
	public final String prevUid;
	public String resultPrevUid;

	public GetMessagesCommand(int category, String prevUid) {
		super(false);
		this.category = category;
		this.prevUid = prevUid;
	}

	public ArrayList<Message> messages;

	@Override
	public final int runOnDatabase(SQLiteDatabase db) {
		// One extra row is fetched to tell whether another page follows
		messages = MessageDatabase.getMessages(db, category, prevUid, 21);
		if ( messages == null )
			return 1;

		// Example: 21 rows back means more exist, so index 20 is dropped and the mid of index 19,
		// the oldest row kept, becomes the next page's exclusive upper bound.
		if ( messages.size() == 21 ) {
			messages.remove(20);
			resultPrevUid = "" + ((Message)messages.get(19)).getMid();
		} else {
			resultPrevUid = null;
		}

		return 0;
	}

	public String getPrevUid() {
		return prevUid;
	}

	public ArrayList<Message> getResult() {
		return messages;
	}
	public String getResultPrevUid() {
		return resultPrevUid;
	}
}
