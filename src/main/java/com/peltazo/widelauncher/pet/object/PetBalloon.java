/*
 * Holds one speech balloon for the pet: its type, text, display duration, delay and percent, plus
 * optional filters on target actions, modes and hours of the day. A balloon is created in code,
 * from JSON or from a Parcel, and is also stored through the persistence stream. The Parcel and
 * the stream carry the same eight fields in the same order. dataBalloon is recomputed from the
 * text on each load, and showTime, hideTime and the inherited tag and data are not carried.
 * canApplyMode and canApplyTimeRanges tell whether the balloon fits a given mode or hour.
 */
package com.peltazo.widelauncher.pet.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.data.DataTagObject;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.pet.resource.BalloonType;
import app.pet.resource.PetBalloonCreator;

import app.ui.TextHelper;
import app.ui.JsonHelper;

import org.json.JSONObject;

public class PetBalloon extends DataTagObject implements Parcelable, Persistable{
	/**
	 * showTime and hideTime are set only through their setters and are never serialized or
	 * parcelled.
	 */
	public long showTime;
	public long hideTime;
	public BalloonType balloonType; // 말풍선 타입
	public String balloonText; // 말풍선 내용
	public long duration; // 말풍선 시간
	public float percent;
	
	public String actionIds; // 타겟 액션 아이디
	public String modes; // 동작 대상 모드
	public String timeRanges; // 시간 정보
	public long delay;
	public boolean dataBalloon;
	
	/**
	 * A tag value for the six-argument constructor, which stores tag and data in the inherited
	 * fields.
	 */
	public static final int TAG_GUIDE = 1;
	
	/**
	 * The difference of the two stamps: a show at 1000 and a hide at 4000 gives 3000. Both stamps
	 * are 0 until they are set.
	 */
	public long getShowDuration(){
		return hideTime - showTime;
	}

	public void setHideTime(long hideTime) {
		this.hideTime = hideTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public String getActionIds(){
		return actionIds;
	}
	
	public BalloonType getBalloonType(){
		return balloonType;
	}
	
	public String getBalloonText(){
		return balloonText;
	}
	
	public long getDuration(){
		return duration;
	}
	
	public long getDelay(){
		return delay;
	}
	
	public float getPercent(){
		return percent;
	}
	
	public boolean hasModesConstraints(){
		return !TextHelper.isEmpty(modes);
	}
	
	public boolean hasTimeRangesConstraints(){
		return !TextHelper.isEmpty(timeRanges);
	}
	
	public boolean isDataBalloon(){
		return dataBalloon;
	}
	
	/**
	 * An empty value or "all" counts as the default. canApplyMode still returns false for an empty
	 * value, so callers check the default first.
	 */
	public boolean isDefaultApplyModes(){
		return TextHelper.isEmpty(modes) || modes.equals("all");
	}
	
	public boolean isDefaultApplyTimeRanges(){
		return TextHelper.isEmpty(timeRanges);
	}
	
	/**
	 * Case-sensitive prefix match against six fixed tags; null text gives false.
	 */
	public static boolean hasDataTag(String balloonText){
		return balloonText != null && (balloonText.startsWith("[DATA_NEWS") 
				|| balloonText.startsWith("[DATA_WEATHER")
				|| balloonText.startsWith("[DATA_PET")
				|| balloonText.startsWith("[DATA_HELP")
				|| balloonText.startsWith("[DATA_FORTUNE")
				|| balloonText.startsWith("[DATA_SAYING"));
	}
	
	/**
	 * Returns false with no modes; otherwise delegates to TextHelper.containsString with a start
	 * of 0.
	 */
	public boolean canApplyMode(String mode){
		if(TextHelper.isEmpty(modes))
			return false;
		return TextHelper.containsString(modes, mode, 0);
	}
	
	/**
	 * timeRanges is a comma list of "from-to" or single hours; an empty value allows every hour.
	 * For "22-2", from is 22 and to becomes 26, so hour 1 passes through 1 + 24 = 25. For "9",
	 * from and to are both 9.
	 */
	public boolean canApplyTimeRanges(int hour){
		if(TextHelper.isEmpty(timeRanges))
			return true;
		String[] timeRangeArray = timeRanges.split(",");
		for(int i = 0; i < timeRangeArray.length; i++){
			String[] fromToArray = timeRangeArray[i].split("-");
			// A non-numeric entry throws NumberFormatException out of this method.
			int fromHour = Integer.valueOf(fromToArray[0]);
			int toHour = (fromToArray.length > 1 ? Integer.valueOf(fromToArray[1]) : fromHour);
			// A range that crosses midnight is unrolled into 0 to 47 so that one comparison can
			// cover both days.
			if(fromHour > toHour){
				toHour += 24;
			}
			if((hour >= fromHour && hour <= toHour)
					|| (hour + 24 >= fromHour && hour + 24 <= toHour)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		try {
			balloonType = BalloonType.values()[reader.readInt()];
		} catch (Throwable e) {
			balloonType = BalloonType.General;
		}
		
		balloonText = reader.readString();
		duration = reader.readLong();
		percent = reader.readFloat();
		actionIds = reader.readString();
		modes = reader.readString();
		timeRanges = reader.readString();
		delay = reader.readLong();
		// dataBalloon is not stored; it is derived from the text each time.
		dataBalloon = hasDataTag(balloonText);
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeInt(balloonType.ordinal());
		writer.writeString(balloonText);
		writer.writeLong(duration);
		writer.writeFloat(percent);
		writer.writeString(actionIds);
		writer.writeString(modes);
		writer.writeString(timeRanges);
		writer.writeLong(delay);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same eight fields in the same order as serialize; the Parcel constructor reads them back
		// in that order.
		dest.writeInt(balloonType.ordinal());
		dest.writeString(balloonText);
		dest.writeLong(duration);
		dest.writeFloat(percent);
		dest.writeString(actionIds);
		dest.writeString(modes);
		dest.writeString(timeRanges);
		dest.writeLong(delay);
	}
	
	@Override
	public String toString() {
		return new StringBuffer("BalloonType : ").append(balloonType.toString())
				.append(", Text : ").append(balloonText)
				.append(", Duration : ").append(duration)
				.append(", Delay : ").append(delay)
				.append(", Actions : ").append(actionIds)
				.append(", Modes : ").append(modes)
				.append(", TimeRanges : ").append(timeRanges).toString();
	}
	
	public PetBalloon(){
		
	}
	
	public PetBalloon(BalloonType balloonType, String balloonText, long duration, long delay){
		this.balloonType = balloonType;
		this.balloonText = balloonText;
		this.duration = duration;
		this.delay = delay;
		this.dataBalloon = hasDataTag(balloonText);
	}
	
	public PetBalloon(BalloonType balloonType, String balloonText, long duration, long delay, int tag, Object data){
		this.balloonType = balloonType;
		this.balloonText = balloonText;
		this.duration = duration;
		this.delay = delay;
		this.tag = tag;
		this.data = data;
		this.dataBalloon = hasDataTag(balloonText);
	}
	
	public PetBalloon(JSONObject petBalloonObj){
		try{
			// This JSON index is 0-based, unlike the 1-based indices in ObjAction: 1 selects
			// values()[1]. A missing key gives values()[0], and an out-of-range value gives
			// General.
			balloonType = BalloonType.values()[JsonHelper.getJsonInt(petBalloonObj, "balloonType", 0)];
		}catch(Throwable e){
			balloonType = BalloonType.General;
		}
		
		balloonText = JsonHelper.getJsonString(petBalloonObj, "balloon");
		dataBalloon = hasDataTag(balloonText);
		// duration, delay and percent default to 0 when their keys are missing.
		duration = JsonHelper.getJsonLong(petBalloonObj, "balloonDuration", 0);
		delay = JsonHelper.getJsonLong(petBalloonObj, "balloonDelay", 0);
		percent = JsonHelper.getJsonFloat(petBalloonObj, "balloonPercent", 0);
		actionIds = JsonHelper.getJsonString(petBalloonObj, "targetActions");
		modes = JsonHelper.getJsonString(petBalloonObj, "balloonModes");
		timeRanges = JsonHelper.getJsonString(petBalloonObj, "balloonTimes");
	}
	
	
	public PetBalloon(Parcel src){
		try{
			balloonType = BalloonType.values()[src.readInt()];
		}catch(Throwable e){
			balloonType = BalloonType.General;
		}
		
		balloonText = src.readString();
		duration = src.readLong();
		percent = src.readFloat();
		actionIds = src.readString();
		modes = src.readString();
		timeRanges = src.readString();
		delay = src.readLong();
		dataBalloon = hasDataTag(balloonText);
	}
	
	public static final Parcelable.Creator CREATOR = new PetBalloonCreator();
}
