/*
 * Pet record that adds species and gender after ObjInfo's fields and reports its species as its
 * target type. The JSON, Parcel and persistent-stream paths each let the superclass go first and
 * then handle species before gender, so the read and write orders must stay matched.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

public class PetInfo extends ObjInfo {
	String species;			// 펫의 종류
	String gender;			// 펫의 성별
	
	public String getGender() {
		return gender;
	}
	
	// 해당 종류가 병아리인가?
	public static boolean isChick(String itemId) {
		// Checks against three fixed item ids; any other id, including null, returns false.
		return "2011".equals(itemId) || "2012".equals(itemId) || "2013".equals(itemId);
	}
	
	public String getSpecies() {
		return species;
	}
	
	@Override
	public String targetType() {
		return species;
	}
	
	public PetInfo() {
	}
	
	public PetInfo(JSONObject jobj) {
		super(jobj);
		this.species = JsonHelper.getJsonString(jobj, "species");
		this.gender = JsonHelper.getJsonString(jobj, "gender");
	}

	public PetInfo(Parcel in) {
		super(in);
	}
	
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		super.deserialize(reader);
		species = reader.readString();
		gender = reader.readString();
	}
	
	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		species = in.readString();
		gender = in.readString();
	}
	
	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		super.serialize(writer);
		writer.writeString(species);
		writer.writeString(gender);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(species);
		dest.writeString(gender);
		
	}

	/**
	 * Creator the platform uses to rebuild a PetInfo from a Parcel through the Parcel constructor,
	 * and to size arrays of them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PetInfo createFromParcel(Parcel in) {
			return new PetInfo(in);
		}

		public PetInfo[] newArray(int size) {
			return new PetInfo[size];
		}
	};
}
