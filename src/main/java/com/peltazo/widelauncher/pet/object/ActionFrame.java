/*
 * Holds one animation frame of an action: the image name and display time, placement, alpha,
 * scale, rotation, pivot, a resource key and a pattern flag. A frame is built from a JSON object,
 * read from a Parcel or read from the app's persistence stream. The Parcel and persistence paths
 * write and read the fields in one fixed order, so each writer must change together with its
 * reader. Each of the three loading paths calls validateScale right after reading the scale, so a
 * scale outside 0 to 10 stops the load with an exception.
 */
package com.peltazo.widelauncher.pet.object;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.Persistable;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.pet.resource.ActionFrameCreator;
import app.pet.resource.PositionMode;

import app.ui.AppLogger;
import app.ui.JsonHelper;

import com.google.android.datatransport.runtime.MiscHelpers;

import org.json.JSONObject;

public class ActionFrame implements Parcelable, Persistable {
	// 에니메이션 프레임 이미지 정보
	public String filename;
	public long duration;
	
	// 에니메이션 프레임 이미지 위치
	public PositionMode positionMode;
	/**
	 * Null after a Parcel or stream read when the presence byte was not 1; the JSON constructor
	 * instead falls back to (0, 0).
	 */
	public PointF position;
	
	// 에니메이션 프레임 이미지 표시 정보
	public float alpha;
	public float scaleX, scaleY;
	public float rotateAngle;
	/**
	 * The JSON constructor defaults this to (0.5, 0.5); Parcel and stream reads may leave it null.
	 */
	public PointF pivot;
	
	public String resKey;
	
	public boolean usePattern;
	
	public float getAlpha() {
		return alpha;
	}
	public long getDuration() {
		return duration;
	}
	public String getFilename() {
		return filename;
	}
	public PointF getPivot() {
		return pivot;
	}
	public PointF getPosition() {
		return position;
	}
	public PositionMode getPositionMode() {
		return positionMode;
	}
	
	public String getResKey() {
		return resKey;
	}
	
	public float getRotateAngle() {
		return rotateAngle;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	
	public boolean getUsePattern() {
		return usePattern;
	}
	
	/**
	 * Accepts each scale in the closed range 0 to 10. For a value outside it, this logs and then
	 * throws ArithmeticException from the division by zero, which reaches whoever is loading the
	 * frame.
	 */
	public final void validateScale(){
		if(scaleX < 0 || scaleX > 10 || 
		   scaleY < 0 || scaleY > 10){
			AppLogger.writeLog("Scale Error!!");
			// 잘못된 스케일 값이면 의도적으로 예외를 발생시킨다
			int test = 10/0;  
			AppLogger.writeLog(""+test);
		}
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		duration = reader.readLong();
		filename = reader.readString();
		
		try {
			// Stored as the enum ordinal. An index outside the enum throws
			// ArrayIndexOutOfBoundsException, which the catch turns into ObjBase.
			positionMode = PositionMode.values()[reader.readInt()];
		} catch (Throwable e) {
			positionMode = PositionMode.ObjBase;
		}
		
		// A presence byte of 1 means two floats (x, y) follow; any other byte means the point is
		// absent and no floats are read.
		if (reader.readByte() == 1) {
			position = new PointF();
		} else {
			position = null;
		}
		
		if (position != null) {
			position.x = reader.readFloat();
			position.y = reader.readFloat();
		}
		
		alpha = reader.readFloat();
		scaleX = reader.readFloat();
		scaleY = reader.readFloat();
		validateScale();
		
		rotateAngle = reader.readFloat();
		
		if (reader.readByte() == 1) {
			pivot = new PointF();
		} else {
			pivot = null;
		}
		
		if (pivot != null) {
			pivot.x = reader.readFloat();
			pivot.y = reader.readFloat();
		}
		
		resKey = reader.readString();
		// Only the int 1 is read as true; every other value gives false.
		usePattern = (reader.readInt() == 1 ? true : false);
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeLong(duration);
		writer.writeString(filename);
		// positionMode must be non-null here, since ordinal() is called on it.
		writer.writeInt(positionMode.ordinal());
		
		if (position == null) {
			writer.writeByte((byte) 0);
		} else {
			writer.writeByte((byte) 1);
			writer.writeFloat(position.x);
			writer.writeFloat(position.y);
		}
		
		writer.writeFloat(alpha);
		writer.writeFloat(scaleX);
		writer.writeFloat(scaleY);
		writer.writeFloat(rotateAngle);
		
		if (pivot == null) {
			writer.writeByte((byte) 0);
		} else {
			writer.writeByte((byte) 1);
			writer.writeFloat(pivot.x);
			writer.writeFloat(pivot.y);
		}
		
		writer.writeString(resKey);
		writer.writeInt(usePattern ? 1 : 0);
	}
		
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must keep exactly the field order of readFromParcel, including the presence bytes before
	 * position and pivot.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(duration);
		dest.writeString(filename);
		dest.writeInt(positionMode.ordinal());
		
		if(position == null){
			dest.writeByte((byte)0);
		}else{
			dest.writeByte((byte)1);
			dest.writeFloat(position.x);
			dest.writeFloat(position.y);
		}
		
		dest.writeFloat(alpha);
		dest.writeFloat(scaleX);
		dest.writeFloat(scaleY);
		dest.writeFloat(rotateAngle);
		
		if(pivot == null){
			dest.writeByte((byte)0);
		}else{
			dest.writeByte((byte)1);
			dest.writeFloat(pivot.x);
			dest.writeFloat(pivot.y);
		}
		dest.writeString(resKey);
		dest.writeInt(usePattern ? 1 : 0);
	}
	
	public void readFromParcel(Parcel src) {
		duration = src.readLong();
		filename = src.readString();
		
		try{
			positionMode = PositionMode.values()[src.readInt()];
		}catch(Throwable e){
			positionMode = PositionMode.ObjBase;
		}
		
		if(src.readByte() == 1){
			position = new PointF();
		}else{
			position = null;
		}
		if(position != null){
			position.x = src.readFloat();
			position.y = src.readFloat();
		}
		
		alpha = src.readFloat();
		scaleX = src.readFloat();
		scaleY = src.readFloat();
		validateScale();
		rotateAngle = src.readFloat();
		
		if(src.readByte() == 1){
			pivot = new PointF();
		}else{
			pivot = null;
		}
		if(pivot != null){
			pivot.x = src.readFloat();
			pivot.y = src.readFloat();
		}
		
		resKey = src.readString();
		usePattern = (src.readInt() == 1 ? true : false);
	}

	public static final Parcelable.Creator CREATOR = new ActionFrameCreator();
	
	public ActionFrame(){}
	
	/**
	 * filename, alpha and rotate are required: getString and getDouble throw JSONException when
	 * the key is missing.
	 */
	public ActionFrame(String resPrefix, JSONObject actionFrameObj, long defaultFrameDuration) throws Throwable{
		duration = JsonHelper.getJsonLong(actionFrameObj, "duration", defaultFrameDuration);
		filename = actionFrameObj.getString("filename");
		
		try{
			// The JSON posMode is 1-based, so posMode 2 selects values()[1]. A missing key, 0 or
			// an out-of-range value throws and falls back to ObjBase.
			positionMode = PositionMode.values()[actionFrameObj.getInt("posMode") - 1]; 
		}catch(Throwable e){
			positionMode = PositionMode.ObjBase;
		}
		
		position = JsonHelper.getJsonPointF(actionFrameObj, "pos", new PointF(0, 0));
		alpha = (float)actionFrameObj.getDouble("alpha");
		// A single "scale" key sets both axes and wins over scaleX and scaleY; otherwise each axis
		// defaults to 1.0 on its own.
		if(actionFrameObj.has("scale")){
			scaleX = scaleY = JsonHelper.getJsonFloat(actionFrameObj,"scale",1.0f);
		}else{
			scaleX = JsonHelper.getJsonFloat(actionFrameObj,"scaleX",1.0f);
			scaleY = JsonHelper.getJsonFloat(actionFrameObj,"scaleY",1.0f);
		}
		
		validateScale();
		
		rotateAngle = (float)actionFrameObj.getDouble("rotate");
		pivot = JsonHelper.getJsonPointF(actionFrameObj, "pivot", new PointF(0.5f, 0.5f));
		// Built by appending filename to a builder started from resPrefix.
		resKey = MiscHelpers.builderOf(resPrefix).append(filename).toString();
		// Only the exact string "1" turns the pattern on; "1".equals also copes with a null
		// result.
		usePattern = "1".equals(JsonHelper.getJsonString(actionFrameObj, "pattern", null));
	}
	
	public ActionFrame(Parcel src){
		readFromParcel(src);
	}
}
