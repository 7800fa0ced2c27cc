/*
 * Adds a display name to the IdObject base and appends it after the parent's fields in both the
 * persistent and Parcel formats.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

public abstract class UserInfoBase extends IdObject implements Parcelable {
	protected String name;
	
	public UserInfoBase() {
		super();
	}
	
	public UserInfoBase(JSONObject json) {
		super(json);
		name = JsonHelper.getJsonString(json, "name");
	}
	
	public UserInfoBase(Parcel in) {
		super(in);
	}

	public String getName() {
		return name;
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		super.serialize(writer);
		// The name follows the parent's fields, and deserialize and readFromParcel read it in that
		// same position.
		writer.writeString(name);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		super.deserialize(reader);
		name = reader.readString();
	}

	@Override
	public void readFromParcel(final Parcel dest) {
		super.readFromParcel(dest);
		name = dest.readString();
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
	}
}
