/*
 * Records one pet a user has adopted: its pet id, registration time, room number, status and last
 * feeding time. The feeding time is kept in the object and in shared preferences under
 * "lastFeedTime" plus the object id. updateFeedTime writes through to preferences, and the JSON
 * constructor reads the time from preferences, not from JSON. The binary and Parcel forms put a
 * version byte before the parent's fields.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import com.qualavik.appframework.base.AppBase;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;
import app.ui.AppLogger;
import app.ui.SharedPrefs;

import app.resource.AppUtils;

import org.json.JSONObject;

public class UserPetInfo extends IdObject {
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UserPetInfo createFromParcel(Parcel in) {
            return new UserPetInfo(in);
        }

        public UserPetInfo[] newArray(int size) {
            return new UserPetInfo[size];
        }
	};

	protected String petId;
	protected long regDate;
	protected int roomNo;
	protected int status;
	protected long lastFeedTime;
	
	/**
	 * No serializer writes this, so it is false again after any round trip.
	 */
	protected boolean newAdopted;	// not saved

	public UserPetInfo() {
		super();
	}
	
	public UserPetInfo(String id, int room) {
		super();
		// A new pet's object id is "pet_" followed by the local clock in milliseconds. Status
		// starts at 1, and both times come from server time.
		objId = "pet_" + System.currentTimeMillis();
		petId = id;
		status = 1;
		roomNo = room;
		lastFeedTime = AppUtils.getCurrentServerTime();
		regDate = AppUtils.getCurrentServerTime();
	}
	
	public UserPetInfo(JSONObject json) {
		super(json);
    	petId = JsonHelper.getJsonString(json, "petId");
    	
		// The JSON value is scaled by 1000, so 5 becomes 5000, matching the millisecond times used
		// elsewhere.
		regDate = JsonHelper.getJsonLong(json, "regDate", 0) * 1000;
		
		// Room number comes from the "screenNo" key; both it and status default to 1.
		roomNo = JsonHelper.getJsonInt(json, "screenNo", 1);
		status = JsonHelper.getJsonInt(json, "status", 1);
		
		// A stored 0 counts as absent: the current local time is used and saved, so later loads
		// see the same value.
		lastFeedTime = SharedPrefs.getLongValue(AppBase.getInstance().getContext(), "lastFeedTime" + objId, 0);
	    if(lastFeedTime == 0) {
		    lastFeedTime = System.currentTimeMillis();
		    SharedPrefs.setLongValue(AppBase.getInstance().getContext(), "lastFeedTime" + objId, lastFeedTime);
		}	
	}
	
	@Override
	public String getIdName() {
		return "petUid";
	}
	
	public String getPetId() {
		return petId;
	}
	
	public long getRoomNo() {
		return roomNo;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public long getRegDate() {
		return regDate;
	}
	
	public long getLastFeedTime() {
		return lastFeedTime;
	}
	
	public void setNewAdopted(boolean newAdopted) {
		this.newAdopted = newAdopted;
	}
	
	public boolean isNewAdopted() {
		return newAdopted;
	}
	
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	// t : updated feed time in milliseconds
	public void updateFeedTime(long t) {
		lastFeedTime = t;
		// Persisted at once so a later JSON load picks it up; the log line shows only the hour,
		// minute and second of t.
		SharedPrefs.setLongValue(AppBase.getInstance().getContext(),"lastFeedTime" +  objId, lastFeedTime);
		if(AppLogger.canLog) {
			Time d = new Time();
			d.set(t);
			if(AppLogger.canLog)
				AppLogger.writeLog(String.format("Update Feed Time - %02d:%02d:%02d", d.hour, d.minute, d.second));
		}
	}
	
    @Override
	public void serialize(PersistentWriter writer) throws Exception {
		// Version byte 1 comes before the parent's fields. deserialize and readFromParcel read and
		// discard it before calling their parents, so the orders must stay aligned.
		writer.writeByte((byte) 1);	// ver
		super.serialize(writer);
		writer.writeString(petId);
		writer.writeLong(regDate);
		writer.writeInt(roomNo);
		writer.writeInt(status);
		writer.writeLong(lastFeedTime);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		reader.readByte();	// ver
		super.deserialize(reader);
		petId = reader.readString();
		regDate = reader.readLong();
		roomNo = reader.readInt();
		status = reader.readInt();
		lastFeedTime = reader.readLong();
	}
    
	@Override
	public void readFromParcel(final Parcel dest) {
		dest.readByte();	// ver
		super.readFromParcel(dest);
		petId = dest.readString();
		regDate = dest.readLong();
		roomNo = dest.readInt();
		status = dest.readInt();
		lastFeedTime = dest.readLong();
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		dest.writeByte((byte) 1);		// ver
		super.writeToParcel(dest, flags);
		dest.writeString(petId);
		dest.writeLong(regDate);
		dest.writeInt(roomNo);
		dest.writeInt(status);
		dest.writeLong(lastFeedTime);
	}

    public UserPetInfo(Parcel in) {
        super(in);
    }

}
