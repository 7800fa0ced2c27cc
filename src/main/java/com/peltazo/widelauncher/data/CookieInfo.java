/*
 * Cookie item record with an optional time-limited event bonus. It has two formats, a Parcel and
 * the app's persistent stream, and both write version 2 first. The Parcel reader accepts data with
 * a version below 2 by reading only itemId, count and bonus. deserialize reads every field
 * whatever the version. getEventBonus returns eventBonus only while isInEvent holds.
 */
package com.peltazo.widelauncher.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.annotation.Data;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.resource.AppUtils;

public class CookieInfo implements Parcelable, Persistable {
	@Data
	String itemId;
	
	@Data
	int count;
	
	@Data
	int bonus;
	
	@Data
	int event;
	
	@Data
	int eventBonus;
	
	@Data(scale=1000)
	long eventBeginDate;
	
	@Data(scale=1000)
	long eventEndDate;
	
	public CookieInfo() {
	}
	
	public int getBonus() {
		return bonus;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getEvent() {
		return event;
	}
	
	public int getEventBonus() {
		if (isInEvent())
			return this.eventBonus;
		return 0;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public boolean isInEvent() {
		// event 0 means no event; both dates 0 means an event with no time limit.
		if (this.event == 0)
			return false;
		if (this.eventBeginDate == 0 && this.eventEndDate == 0)
			return true;
		long st = AppUtils.getCurrentServerTime();
		// Inclusive range: with begin 100 and end 200, server time 200 is still in the event.
		return st >= this.eventBeginDate && st <= this.eventEndDate;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Version marker that the Parcel constructor checks before reading the event fields.
		dest.writeInt(2);
		dest.writeString(itemId);
		dest.writeInt(count);
		dest.writeInt(bonus);
		dest.writeInt(event);
		dest.writeInt(eventBonus);
		dest.writeLong(eventBeginDate);
		dest.writeLong(eventEndDate);
	}

	public CookieInfo(Parcel p) {
		int ver = p.readInt();
		this.itemId = p.readString();
		this.count = p.readInt();
		this.bonus = p.readInt();
		// For older data the event fields stay 0, so isInEvent returns false.
		if (ver >= 2) {
			this.event = p.readInt();
			this.eventBonus = p.readInt();
			this.eventBeginDate = p.readLong();
			this.eventEndDate = p.readLong();
		}
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		// version, not used
		reader.readInt();
		// Fields follow the exact order serialize writes them in.
		this.itemId = reader.readString();
		this.count = reader.readInt();
		this.bonus = reader.readInt();
		this.event = reader.readInt();
		this.eventBonus = reader.readInt();
		this.eventBeginDate = reader.readLong();
		this.eventEndDate = reader.readLong();
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeInt(2);
		writer.writeString(itemId);
		writer.writeInt(count);
		writer.writeInt(bonus);
		writer.writeInt(event);
		writer.writeInt(eventBonus);
		writer.writeLong(eventBeginDate);
		writer.writeLong(eventEndDate);
	}

	public static final Parcelable.Creator<CookieInfo> CREATOR = new Parcelable.Creator<CookieInfo>() {
		public CookieInfo createFromParcel(Parcel p) { return new CookieInfo(p); }
		public CookieInfo[] newArray(int size) { return new CookieInfo[size]; }
	};
}
