/*
 * Parcelable pair of a string key and a long time, where time can be changed through setTime.
 * writeToParcel writes key then time, and the Parcel constructor reads them in that same order, so
 * the two must change together.
 */
package com.peltazo.widelauncher.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppExecRecord implements Parcelable {
	String key;
	long time;
	
	public AppExecRecord(String key, long time) {
		this.key = key;
		this.time = time;
	}
	public String getKey() {
		return key;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeLong(time);		
	}

	public AppExecRecord(Parcel p) {
		this.key = p.readString();
		this.time = p.readLong();
	}

	/**
	 * Rebuilds records through the Parcel constructor; newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<AppExecRecord> CREATOR = new Parcelable.Creator<AppExecRecord>()
	{
		public AppExecRecord createFromParcel(Parcel p)
		{
			return new AppExecRecord(p);
		}
		public AppExecRecord[] newArray(int size)
		{
			return new AppExecRecord[size];
		}
	};
}
