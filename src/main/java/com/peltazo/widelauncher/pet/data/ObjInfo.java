/*
 * Base for object records such as PetInfo, adding a description to the fields UserInfoBase holds.
 * JSON, Parcel and persistent-stream paths each call the superclass first and then handle desc, so
 * desc sits right after the base fields and subclasses append theirs after it; reads and writes
 * must keep that order.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

/**
 *  물건 정보(펫 정보 등의 Parent Class)
 *
 */
public abstract class ObjInfo extends UserInfoBase {
	String desc;
	
	public ObjInfo() {
		
	}
	
	public ObjInfo(Parcel in) {
		super(in);
	}
	
	public ObjInfo(JSONObject jobj) {
		super(jobj);
		desc = JsonHelper.getJsonString(jobj, "desc");
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		super.deserialize(reader);
		desc = reader.readString();
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public String getIdName() {
		return "objId";
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		desc = in.readString();
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		super.serialize(writer);
		
		writer.writeString(desc);
	}

	public abstract String targetType();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(desc);
	}
	
}
