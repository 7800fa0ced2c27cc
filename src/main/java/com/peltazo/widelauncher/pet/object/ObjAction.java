/*
 * Describes one action of a pet object: its id, name, category, type and repeat settings, its main
 * frame list with optional named sub-frame lists, a default frame duration and an animation type.
 * The JSON constructor turns 1-based indices into 0-based ones and builds each ActionFrame with
 * the action's resource prefix and default duration. The action also round-trips through a Parcel
 * and through the persistence stream; each pair must read and write in the same field order.
 * Callers fetch frames through getSubActionFrames, which falls back to the main list when a
 * sub-frame name is unknown.
 */
package com.peltazo.widelauncher.pet.object;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.Persistable;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.pet.resource.ActionType;
import app.pet.resource.AnimationType;
import app.pet.resource.ObjActionCreator;

import app.ui.JsonHelper;
import app.ui.TextHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjAction implements Parcelable, Persistable{
	// 오브젝트의 액션 아이디, 액션의 이름, 액션의 카테고리, 액션 반복횟수 정보
	public int actionId;
	public String name;
	public String category;
	/**
	 * Comes from the 1-based JSON "repeatFrame" minus one, so 3 becomes 2 and a missing key gives
	 * 0.
	 */
	public int returnFrame; // 0-based
	public int repeatCount;
	/**
	 * Comes from the 1-based JSON "defaultFrame" minus one; a missing key gives 0.
	 */
	public int defaultFrameIndex;
	
	public ActionType actionType;
	
	// 액션 실행 속도, 기타 정보들
	public String actionData;
	
	// 에니메이션 프레임 정보들
	public ActionFrame[] frames;
	
	// 하위 프레임 정보들
	public String[] subFrames;
	/**
	 * Raw map from a sub-frame name to its ActionFrame[]; callers cast the values. Null when the
	 * action has no sub frames.
	 */
	public HashMap subActionFrames;
	
	// 기본 프레임 지속시간
	public long defaultFrameDuration;
	
	// 에니메이션 타입
	public AnimationType animationType;
	

	public String getActionData() {
		return actionData;
	}

	public int getActionId() {
		return actionId;
	}

	public ActionType getActionType() {
		return actionType;
	}
	
	public AnimationType getAnimationType() {
		return animationType;
	}
	
	public long getDefaultFrameDuration() {
		return defaultFrameDuration;
	}
	
	public int getDefaultFrameIndex() {
		return defaultFrameIndex;
	}
	
	public ActionFrame[] getFrames() {
		return frames;
	}

	public String getName() {
		return name;
	}

	public int getRepeatCount() {
		return repeatCount;
	}
	
	public int getReturnFrame() {
		return returnFrame;
	}
	
	public String[] getSubFrames(){
		return subFrames;
	}
	
	public boolean hasSubFrames(String subFrame){
		if(subActionFrames == null)
			return false;
		return subActionFrames.containsKey(subFrame);
	}
	
	/**
	 * Returns the main frames when there is no map or the name is not a key. For example, with
	 * only "happy" mapped, asking for "sad" returns frames.
	 */
	public ActionFrame[] getSubActionFrames(String subFrame){
		if(subActionFrames == null)
			return getFrames();
		ActionFrame[] frames = (ActionFrame[])subActionFrames.get(subFrame);
		if(frames == null)
			frames = this.frames;
 		return frames;
	}
	
	/**
	 * Delegates to TextHelper.containsString with a start of 0.
	 */
	public boolean isCategory(String categoryStr){
		return TextHelper.containsString(this.category, categoryStr, 0);
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		name = reader.readString();
		actionId = reader.readInt();
		
		try {
			// An out-of-range ordinal throws, and the catch falls back to ActionType.Hidden.
			actionType = ActionType.values()[reader.readInt()];
		} catch (Throwable e) {
			actionType = ActionType.Hidden;
		}
		
		category = reader.readString();
		repeatCount = reader.readInt();
		returnFrame = reader.readInt();
		actionData = reader.readString();
		
		int frameSize = reader.readInt();
		// frameSize comes from the stream. Each element must deserialize as an ActionFrame or the
		// cast throws ClassCastException.
		frames = new ActionFrame[frameSize];
		
		for (int i = 0; i < frames.length; ++i) {
			frames[i] = (ActionFrame) reader.readPersistent();
		}
		
		int subFrameSize = reader.readInt();
		// A count of 0 leaves subFrames untouched (null on a fresh object), matching serialize
		// writing 0 for null.
		if (subFrameSize > 0) {
			subFrames = new String[subFrameSize];
			
			for (int i = 0; i < subFrameSize; ++i) {
				subFrames[i] = reader.readString();
			}
		}
		
		defaultFrameDuration = reader.readLong();
		
		try {
			animationType = AnimationType.values()[reader.readInt()];
		} catch (Throwable e) {
			animationType = AnimationType.None;
		}
		
		int hashMapSize = reader.readInt();
		// Each entry is a key, a frame count and that many persisted frames, mirroring serialize.
		if (hashMapSize > 0) {
			subActionFrames = new HashMap();
			
			for (int i = 0; i < hashMapSize; ++i) {
				String key = reader.readString();
				int decSize = reader.readInt();
				ActionFrame[] decFrames = new ActionFrame[decSize];
								
				for (int j = 0; j < decSize; ++j) {
					decFrames[j] = (ActionFrame) reader.readPersistent();
				}
				
				subActionFrames.put(key, decFrames);
			}
		}
		
		defaultFrameIndex = reader.readInt();
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeString(name);
		writer.writeInt(actionId);
		writer.writeInt(actionType.ordinal());
		writer.writeString(category);
		writer.writeInt(repeatCount);
		writer.writeInt(returnFrame);
		writer.writeString(actionData);
		
		// Null frames are written as a count of 0 and read back as an empty array rather than
		// null.
		int frameSize = (frames == null ? 0 : frames.length);
		writer.writeInt(frameSize);
		
		for (int i = 0; i < frameSize; ++i) {
			writer.writePersistent(frames[i]);
		}
		
		int subFrameSize = (subFrames == null ? 0 : subFrames.length);
		writer.writeInt(subFrameSize);
		
		if (subFrameSize > 0) {
			for (int i = 0; i < subFrameSize; ++i) {
				writer.writeString(subFrames[i]);
			}
		}
		
		writer.writeLong(defaultFrameDuration);
		writer.writeInt(animationType.ordinal());
		
		int hashMapSize = (subActionFrames == null ? 0 : subActionFrames.size());
		writer.writeInt(hashMapSize);
		
		if (hashMapSize > 0) {
			// HashMap iteration order is unspecified, but the reader puts each key back into a
			// map, so order does not matter.
			Set<String> keys = subActionFrames.keySet();
			
			for (String key : keys) {
				writer.writeString(key);
				ActionFrame[] decFrames = (ActionFrame[])subActionFrames.get(key);
				// Every map value must be a non-null ActionFrame[], or length throws.
				writer.writeInt(decFrames.length);
				for (int i = 0; i < decFrames.length; ++i) {
					writer.writePersistent(decFrames[i]);
				}
			}
		}
		
		writer.writeInt(defaultFrameIndex);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return new StringBuffer("id : ").append(actionId)
				.append(", name : ").append(name)
				.append(", category : ").append(category)
				.append(", repeat : ").append(repeatCount)
				.append(", data : ").append(actionData).toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeString(name);
		dest.writeInt(actionId);
		dest.writeInt(actionType.ordinal());
		dest.writeString(category);
		dest.writeInt(repeatCount);
		dest.writeInt(returnFrame);
		dest.writeString(actionData);
		
		int frameSize = (frames == null ? 0 : frames.length);
		dest.writeInt(frameSize);
		
		// writeTypedArray writes its own length again. The explicit count lets the reader size the
		// array first, because readTypedArray needs an array whose length matches.
		if(frameSize > 0){
			dest.writeTypedArray(frames, 0);
		}
		
		int subFrameSize = (subFrames == null ? 0 : subFrames.length);
		dest.writeInt(subFrameSize);
		
		if(subFrameSize > 0){
			dest.writeStringArray(subFrames);
		}
		
		dest.writeLong(defaultFrameDuration);
		dest.writeInt(animationType.ordinal());
		
		int hashMapSize = (subActionFrames == null ? 0 : subActionFrames.size());
		dest.writeInt(hashMapSize);
		if(hashMapSize > 0){
			Set<String> keys = subActionFrames.keySet();
			for(String key : keys){
				dest.writeString(key);
				ActionFrame[] frames = (ActionFrame[])subActionFrames.get(key);
				dest.writeInt(frames.length);
				// Runs even for an empty array, and the reader always calls readTypedArray for
				// each key, so both sides stay aligned.
				dest.writeTypedArray(frames, 0);
			}
		}
		dest.writeInt(defaultFrameIndex);
	}
	
	public ObjAction(){
		
	}
	
	public ObjAction(Parcel src) {
		name = src.readString();
		actionId = src.readInt();
		
		try{
			actionType = ActionType.values()[src.readInt()];
		}catch(Throwable e){
			actionType = ActionType.Hidden;
		}
		
		category = src.readString();
		repeatCount = src.readInt();
		returnFrame = src.readInt();
		actionData = src.readString();
		
		int frameSize = src.readInt();
		// Sized from the count before readTypedArray, which fails if the array length differs from
		// the length stored in the Parcel.
		frames = new ActionFrame[frameSize];
		
		if(frameSize > 0){
			src.readTypedArray(frames, ActionFrame.CREATOR);
		}
		
		int subFrameSize = src.readInt();
		if(subFrameSize > 0){
			subFrames = new String[subFrameSize];
			// readStringArray likewise needs an array of the written length.
			src.readStringArray(subFrames);
		}
		
		defaultFrameDuration = src.readLong();
		try{
			animationType = AnimationType.values()[src.readInt()];
		}catch(Throwable e){
			animationType = AnimationType.None;
		}
		
		int hashMapSize = src.readInt();
		if(hashMapSize > 0){
			subActionFrames = new HashMap();
			for(int i = 0; i < hashMapSize; i++){
				String key = src.readString();
				int decSize = src.readInt();
				ActionFrame[] decFrames = new ActionFrame[decSize];
				src.readTypedArray(decFrames, ActionFrame.CREATOR);
				subActionFrames.put(key, decFrames);
			}
		}

		defaultFrameIndex = src.readInt();
	}
	
	/**
	 * actionId and frames are required: getInt and getJSONArray throw JSONException when they are
	 * missing.
	 */
	public ObjAction(String resPrefix, JSONObject actionObj) throws Throwable{
		actionId = actionObj.getInt("actionId");
		try{
			// The JSON type is 1-based and defaults to 1, so a missing type selects values()[0].
			// An out-of-range value falls back to Hidden.
			actionType = ActionType.values()[JsonHelper.getJsonInt(actionObj, "type", 1) - 1];
		}catch(Throwable e){
			actionType = ActionType.Hidden;
		}
		name = JsonHelper.getJsonString(actionObj, "name", "");
		category = JsonHelper.getJsonString(actionObj, "category", ""); 
		repeatCount = JsonHelper.getJsonInt(actionObj, "repeat", 0);
		returnFrame = JsonHelper.getJsonInt(actionObj, "repeatFrame", 1) - 1;
		actionData = JsonHelper.getJsonString(actionObj,"actionData",null);
		defaultFrameDuration = JsonHelper.getJsonLong(actionObj, "frameDuration", 0);
		JSONArray frameArray = actionObj.getJSONArray("frames");
		int frameSize = frameArray.length();
		
		frames = new ActionFrame[frameSize];
		
		for(int i = 0; i < frameSize; i++){
			JSONObject frameObj = frameArray.getJSONObject(i);
			// A frame without its own "duration" takes the action's frameDuration, which is 0 when
			// that key is missing too.
			frames[i] = new ActionFrame(resPrefix, frameObj, defaultFrameDuration);
		}
		
		// 하위 프레임도 초기화 처리
		String subFrameNames = JsonHelper.getJsonString(actionObj, "subFrames");
		if(!TextHelper.isEmpty(subFrameNames)){
			// Names are used exactly as split. "walk,run" looks up "frames_walk" and "frames_run",
			// and a space after a comma would become part of the key.
			subFrames = subFrameNames.split(",");
			subActionFrames = new HashMap();
			for(int j = 0; j < subFrames.length; j++){
				JSONArray decFrameArray = JsonHelper.getJsonArray(actionObj, "frames_" + subFrames[j]);
				int decFrameSize = decFrameArray.length();
				ActionFrame[] decFrames = new ActionFrame[decFrameSize];
				for(int i = 0; i < decFrameSize; i++){
					JSONObject frameObj = decFrameArray.getJSONObject(i);
					decFrames[i] = new ActionFrame(resPrefix, frameObj, defaultFrameDuration);
				}
				subActionFrames.put(subFrames[j], decFrames);
			}
		}
		
		try{
			// Also 1-based with a default of 1; an out-of-range value gives AnimationType.None.
			animationType = AnimationType.values()[JsonHelper.getJsonInt(actionObj, "animationType", 1) - 1];
		}catch(Throwable e){
			animationType = AnimationType.None;
		}
		
		defaultFrameIndex = JsonHelper.getJsonInt(actionObj, "defaultFrame", 1) - 1;
	}
	
	/**
	 * Parses actionData as a float, so "75.5" gives 75.5. A null or non-numeric value throws
	 * inside the try and 50 is returned.
	 */
	public float getActionSpeed(){
		try{
			return Float.valueOf(getActionData());
		}catch(Exception e){
			return 50;	
		}	
	}
	public static final Parcelable.Creator CREATOR = new ObjActionCreator();
	
}
