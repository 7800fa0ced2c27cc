/*
 * A toy placed in a room, holding who placed it, which item, where it sits, and how long it lasts.
 * Both the persistent stream and the Parcel start with a version number, currently 2, followed by
 * the fields; readers also accept version 1 data, which lacks the room number. decreaseRemainTime
 * counts the toy's life down and removes it through PlayingToyManager when it runs out.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.resource.PlayingToyManager;

/**
 * 실제로 놓여져있는 장난감 아이템
 *
 */
public class PlayingToy implements Parcelable, Persistable {
	public String memberUid;
	public String itemId;
	public long remainTime;	// 장난감이 존재 가능한 시간
	public float x, y;		// 장난감 놓여진 위치
	public int roomNo;		// 장난감이 놓여진 공간 번호
	
	public PlayingToy() {
	}
	
	public PlayingToy(String memberUid, String itemId, long remainTime, float x, float y, int roomNo) {
		this.memberUid = memberUid;
		this.itemId = itemId;
		this.remainTime = remainTime;
		this.x = x;
		this.y = y;
		this.roomNo = roomNo;
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		// Data from version 1 has no roomNo and defaults to room 1.
		int version = reader.readInt();		// 버전
		memberUid = reader.readString();
		itemId = reader.readString();
		remainTime = reader.readLong();
		x = reader.readFloat();
		y = reader.readFloat();
		// Version 2 added roomNo after y, so version 1 streams end after y.
		if(version >= 2)
			roomNo = reader.readInt();
		else
			roomNo = 1;
	}
	
	public int getRoomNo() {
		return roomNo;
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		// Must stay in step with deserialize and the Parcel constructor, which branch on this
		// number to decide whether roomNo follows.
		writer.writeInt(2);		// 버전
		writer.writeString(memberUid);
		writer.writeString(itemId);
		writer.writeLong(remainTime);
		writer.writeFloat(x);
		writer.writeFloat(y);
		writer.writeInt(roomNo);
	}
	
	public void updatePosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(2);		// 버전
		dest.writeString(memberUid);
		dest.writeString(itemId);
		dest.writeLong(remainTime);
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeInt(roomNo);
	}
	
	public static final Parcelable.Creator<PlayingToy> CREATOR =
			new Parcelable.Creator<PlayingToy>() {
		public PlayingToy createFromParcel(Parcel in) {
			return new PlayingToy(in);
		}

		public PlayingToy[] newArray(int size) {
			return new PlayingToy[size];
		}
	};

	public PlayingToy(Parcel in) {
		int version = in.readInt();
		memberUid = in.readString();
		itemId = in.readString();
		remainTime = in.readLong();
		x = in.readFloat();
		y = in.readFloat();
		if(version >= 2)
			roomNo = in.readInt();
		else
			roomNo = 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Example: remainTime 5,000 with decTime 8,000 gives -3,000, which is clamped to 0; the toy is
	 * removed and true is returned. While time remains, it returns false.
	 */
	public boolean decreaseRemainTime(long decTime) {
		remainTime -= decTime;
		
		if(remainTime <= 0) {
			remainTime = 0;
			PlayingToyManager.getInstance().removeToyItem(this);
			return true;
		}
		return false;
	}
}
