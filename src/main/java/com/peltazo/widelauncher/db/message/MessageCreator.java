/*
 * Rebuilds a Message from a parcel by reading its fields in the order writeToParcel wrote them. It
 * then attaches the PendingIntent from Message.notiDataCache by mid, which is null when that cache
 * has no entry for it.
 */
package com.peltazo.widelauncher.db.message;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessageCreator implements Parcelable.Creator<Message> {
	
	@Override
	public Message createFromParcel(Parcel source) {
		Message msg = new Message(0);
		msg.mid = source.readLong();
		msg.packageName = source.readString();
		msg.title = source.readString();
		msg.message = source.readString();
		msg.time = source.readLong();
		msg.category = source.readInt();
		// msg.mid is a long and is boxed to Long for the lookup, matching the key type addCache
		// uses.
		msg.notiData = (PendingIntent) Message.notiDataCache.get(msg.mid);
		return msg;
	}

	@Override
	public Message[] newArray(int size) {
		return new Message[size];
	}
}
