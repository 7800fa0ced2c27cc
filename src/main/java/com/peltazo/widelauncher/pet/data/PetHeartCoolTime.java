/*
 * Tracks the cooldown for one heart type: the time of the last heart and a multiplier applied to a
 * base cooldown the caller supplies. isAvailable compares elapsed time with the scaled cooldown,
 * and updateCoolTime records a new heart and adjusts the multiplier, so quick repeats lengthen
 * later waits and long gaps shorten them down to the base. Parcel and persistent forms hold the
 * same three fields in the same order.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.AppLogger;

/**
 * 하트에 대한 쿨타임을 관리하는 클래스
 *
 */
public class PetHeartCoolTime implements Parcelable, Persistable {
	String heartType;

	long lastHeartTime;		// 마지막 하트를 준 시간
	
	float ratio;			// 현재 쿨타임 비율(최소 1)
	
	public PetHeartCoolTime() {
	}
	
	public PetHeartCoolTime(String heartType, long lastHeartTime) {
		this.heartType = heartType;
		this.lastHeartTime = lastHeartTime;
		this.ratio = 1;
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		heartType = reader.readString();
		lastHeartTime = reader.readLong();
		ratio = reader.readFloat();
	}
	
	public String getHeartType() {
		return heartType;
	}

	public float getRatio() {
		return ratio;
	}
	
	public boolean isAvailable(long coolTime, long currentTime) {
		// Example: coolTime 60,000 ms and ratio 1.5 give 90,000 ms; the heart becomes available
		// only once more than that has passed, and an exactly equal gap is not enough.
		long adjCoolTime = (long) (((float) coolTime) * ratio);		// 비율이 반영된 쿨타임
		
		long dt = currentTime - lastHeartTime;
		if(AppLogger.canLog)
			AppLogger.writeLog(String.format("DiffTime : %dms, CoolTime : %dms, AdjCoolTime : %dms", (int) dt, (int) coolTime, (int) adjCoolTime));
		return dt > adjCoolTime;
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeString(heartType);
		writer.writeLong(lastHeartTime);
		writer.writeFloat(ratio);
	}
	
	public void updateCoolTime(long commentTime, long coolTime) {
		long dt = commentTime - lastHeartTime;
		
		lastHeartTime = commentTime;
		
		// 쿨타임 비율을 변경한다.
		// 변화량 : (쿨타임/2 - (경과시간 - 쿨타임)/10) / 쿨타임
		float dratio = ((float) coolTime / 2f - (float) (dt - coolTime) / 10f) / (float) coolTime;
		ratio += dratio;
		if(ratio < 1)
			ratio = 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(heartType);
		dest.writeLong(lastHeartTime);
		dest.writeFloat(ratio);
	}
	
	public static final Parcelable.Creator<PetHeartCoolTime> CREATOR =
			new Parcelable.Creator<PetHeartCoolTime>() {
		public PetHeartCoolTime createFromParcel(Parcel in) {
			return new PetHeartCoolTime(in);
		}

		public PetHeartCoolTime[] newArray(int size) {
			return new PetHeartCoolTime[size];
		}
	};
	
	/**
	 * Reads in the same order writeToParcel writes.
	 */
	public PetHeartCoolTime(Parcel in) {
		heartType = in.readString();
		lastHeartTime = in.readLong();
		ratio = in.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
