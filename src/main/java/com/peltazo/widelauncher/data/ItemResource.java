/*
 * Names a stored resource by its data uid, together with a path, tag and param. It moves these
 * four strings between JSON, an Android Bundle, a PersistentMap, a Parcel and the persistence
 * stream. Each pair of reader and writer uses the same field order or the same prefixed key names,
 * so changing one side needs the other changed too. Equality and hashCode use only dataUid.
 * Resources with the same uid but different path, tag or param therefore count as one in sets and
 * as map keys.
 */
package com.peltazo.widelauncher.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.Persistable;
import app.persistence.PersistentMap;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import java.util.Objects;

import org.json.JSONObject;

public class ItemResource  implements Parcelable , Persistable{
	String dataUid;
	String path;
	String tag;
	String param;
	public ItemResource() {
		
	}
	/**
	 * The path starts out equal to the uid, and param stays null.
	 */
	public ItemResource(String dataUid, String tag) {
		this.dataUid = dataUid;
		this.path = dataUid;
		this.tag = tag;
	}
	
	/**
	 * dataUid and path are required. JSONObject.getString throws when either is missing, which
	 * aborts construction. tag and param are read through the helper instead.
	 */
	public ItemResource(JSONObject json) throws Throwable {
		dataUid = json.getString("dataUid");
		path = json.getString("path");
		tag = JsonHelper.getJsonString(json, "tag");
		param = JsonHelper.getJsonString(json, "param");
	}

	/**
	 * Keys are the prefix plus a field suffix. For example, prefix "res" reads "res_dataUid",
	 * "res_path", "res_tag" and "res_param". These are the names saveInstanceState writes.
	 */
	public ItemResource(Bundle bundle, String prefix) {
		dataUid = bundle.getString(prefix + "_dataUid");
		path = bundle.getString(prefix + "_path");
		tag = bundle.getString(prefix + "_tag");
		param = bundle.getString(prefix + "_param");
		
	}
	
	public ItemResource(PersistentMap map, String prefix) {
		dataUid = map.getString(prefix + "_dataUid");
		path = map.getString(prefix + "_path");
		tag = map.getString(prefix + "_tag");
		param = map.getString(prefix + "_param");
	}
	
	public void saveInstanceState(PersistentMap bundle, String prefix) {
		bundle.putString(prefix + "_dataUid", dataUid);
		bundle.putString(prefix + "_path", path);
		bundle.putString(prefix + "_tag", tag);
		bundle.putString(prefix + "_param", param);
	}
	

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Reads the four strings in the order writeToParcel writes them.
	 */
	public ItemResource(Parcel source) {
		dataUid = source.readString();
		path = source.readString();
		tag = source.readString();
		param = source.readString();
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dataUid);
		dest.writeString(path);
		dest.writeString(tag);
		dest.writeString(param);
	}
	

    public static final Parcelable.Creator<ItemResource> CREATOR = new Parcelable.Creator<ItemResource>() {
        @Override
        public ItemResource createFromParcel(Parcel source) {
            return new ItemResource(source);
        }

        @Override
        public ItemResource[] newArray(int size) {
            return new ItemResource[size];
        }
    };
	public String getDataUid() {
		return dataUid;
	}
	public String getPath() {
		return path;
	}
	public String getTag() {
		return tag;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ItemResource that = (ItemResource) o;
		return Objects.equals(dataUid, that.dataUid);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(dataUid);
	}
	/**
	 * Uses the same field order as the parcel form; deserialize must mirror it.
	 */
	@Override
	public void serialize(PersistentWriter w) throws Exception {
		w.writeString(dataUid);
		w.writeString(path);
		w.writeString(tag);
		w.writeString(param);
	}
	@Override
	public void deserialize(PersistentReader r) throws Exception {
		dataUid = r.readString();
		path = r.readString();
		tag = r.readString();
		param = r.readString();
	}
	public String getParam() {
		return param;
	}

}
