/*
 * Represents one row of the message table. The Cursor constructor hands the cursor to
 * CursorRecord, and the PendingIntent, which is never stored in the table or the parcel, is kept
 * in a static map keyed by mid. That map gives the intent back when a Message is rebuilt from a
 * cursor or a parcel.
 */
package com.peltazo.widelauncher.db.message;

import app.database.CursorRecord;
import app.shortcut.UserManagerHelper;

import android.app.PendingIntent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import com.qualavik.appframework.annotation.Data;

import java.util.HashMap;

public class Message extends CursorRecord implements Parcelable {
	/**
	 * Raw map from boxed Long mid to PendingIntent, shared by every Message; entries are added
	 * only by addCache and never removed in this code.
	 */
	public static final HashMap notiDataCache = new HashMap();

	@Data(value="mid", defValue="id") long mid;
	@Data String packageName;
	@Data String title;
	@Data String message;
	@Data long time;
	@Data int category;

	/**
	 * Not written by writeToParcel and not a table column; it is restored from notiDataCache by
	 * mid.
	 */
	public PendingIntent notiData;

	public Message(String packageName, String title, String message, long time, PendingIntent notiData, int category) {
		// mid stays 0 until MessageDatabase.addMessage sets it from the inserted row id.
		mid = 0l;
		this.packageName = packageName;
		this.title = title;
		this.message = message;
		this.time = time;
		this.notiData = notiData;
		this.category = category;
	}

	public Message(Cursor c) {
		super(c);
		// mid has already been filled by super(c), and it autoboxes to Long, matching the keys
		// addCache stores.
		this.notiData = (PendingIntent)notiDataCache.get(mid);
	}

	public Message() {
	}

	/**
	 * The int argument is ignored and only picks this overload, which MessageCreator uses before
	 * setting each field itself.
	 */
	public Message(int unused) {
	}

	public String getTitle() {
		return title;
	}
	public String getMessage() {
		return message;
	}
	public int getCategory() {
		return category;
	}
	public long getMid() {
		return mid;
	}
	/**
	 * Stored names may end in a bar and a user serial number; with includeUserHandle false,
	 * "com.app|10" returns "com.app" and a name without a bar is returned unchanged.
	 */
	public String getPackageName(boolean includeUserHandle) {
		if ( includeUserHandle ) {
			return packageName;
		} else {
			if ( packageName == null )
				return null;
			int index = packageName.indexOf('|');
			if ( index != -1 ) {
				return packageName.substring(0, index);
			} else {
				return packageName;
			}
		}
	}
	/**
	 * Example: "com.app|10" gives the user for serial 10, while a null name, no bar or a suffix
	 * that is not a number all fall back to serial 0.
	 */
	public UserHandle getUserHandle() {
		if ( packageName == null )
			return UserManagerHelper.getInstance().getUserForSerialNumber(0l);
		int index = packageName.indexOf('|');
		if ( index != -1 ) {
			try {
				long serialNumber = Long.valueOf(packageName.substring(index + 1));
				return UserManagerHelper.getInstance().getUserForSerialNumber(serialNumber);
			} catch ( Throwable t ) {
				return UserManagerHelper.getInstance().getUserForSerialNumber(0l);
			}
		} else {
			return UserManagerHelper.getInstance().getUserForSerialNumber(0l);
		}
	}
	public long getTime() {
		return time;
	}
	public PendingIntent getNotiData() {
		return notiData;
	}

	public static void addCache(Message msg) {
		// The mid is boxed to Long so the key equals the lookups made in the Cursor constructor
		// and MessageCreator.
		Long mid = msg.getMid();
		PendingIntent notiData = msg.getNotiData();
		notiDataCache.put(mid, notiData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in MessageCreator.createFromParcel.
		dest.writeLong(mid);
		dest.writeString(packageName);
		dest.writeString(title);
		dest.writeString(message);
		dest.writeLong(time);
		dest.writeInt(category);
	}

	public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();
}
