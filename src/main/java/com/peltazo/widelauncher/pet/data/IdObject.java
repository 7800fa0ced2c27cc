/*
 * Base for records identified by a string objId. Equality and hashing depend only on the exact
 * class and objId. Parcel, persistence and JSON all carry the id first, and subclasses append
 * their own fields after it.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.JsonHelper;

import java.util.Objects;

import org.json.JSONObject;

public abstract class IdObject extends DataTagObject implements Parcelable, Persistable {
	protected String objId;

	public IdObject() {}

	/**
	 * readFromParcel can be overridden, so a subclass override runs here and reads the subclass
	 * fields in the same pass.
	 */
	public IdObject(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * The JSON key comes from the subclass's getIdName, which runs during construction, so that
	 * method must not depend on subclass fields.
	 */
	public IdObject(JSONObject jso) {
		objId = JsonHelper.getJsonString(jso, getIdName());
	}

	public abstract String getIdName();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Objects of different classes never match even when their objId is the same, and two null
		// ids count as equal.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IdObject idObject = (IdObject) o;
		return Objects.equals(objId, idObject.objId);
	}

	@Override
	public void deserialize(PersistentReader pr) throws Exception {
		objId = pr.readString();
	}

	public String getObjId() {
		return objId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(objId);
	}

	public void readFromParcel(Parcel dest) {
		objId = dest.readString();
	}

	@Override
	public void serialize(PersistentWriter pw) throws Exception {
		pw.writeString(objId);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(objId);
	}
}
