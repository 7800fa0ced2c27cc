/*
 * Stores a palette object's placement as the two integers cx and cy. It writes them to a Parcel
 * and to a PersistentWriter, each as a type byte followed by cx then cy, and to a JSON object
 * under the keys "cx" and "cy". Subclasses supply the type through getDataType, which the CREATOR
 * reads back to pick TilePaletteData or ContainerPaletteData.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.ItemBundleSerializer;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaletteData implements Parcelable, JSONData, Persistable {

	public enum PaletteDataType {
		TileData,
		ContainerData,
	}

	/**
	 * Reads the PaletteDataType ordinal first and hands the rest of the parcel to the subclass
	 * with typeRead true, so the byte is not read twice.
	 */
	public static final Creator<PaletteData> CREATOR = new Creator<PaletteData>() {
		@Override
		public PaletteData createFromParcel(Parcel parcel) {
			PaletteDataType paletteDataType = PaletteDataType.values()[parcel.readByte()];
			switch (paletteDataType) {
			case TileData:
				return new TilePaletteData(parcel, true);
			case ContainerData:
				return new ContainerPaletteData(parcel, true);
			default:
				return null;
			}
		}

		@Override
		public PaletteData[] newArray(int i) {
			return new PaletteData[i];
		}
	};

	protected int cx;
	protected int cy;

	public PaletteData() {
	}

	public PaletteData(int cx, int cy) {
		this.cx = cx;
		this.cy = cy;
	}

	public PaletteData(Parcel parcel, boolean typeRead) {
		if (!typeRead) {
			parcel.readByte();
		}
		cx = parcel.readInt();
		cy = parcel.readInt();
	}

	public PaletteData(Parcel parcel) {
		parcel.readByte();
		cx = parcel.readInt();
		cy = parcel.readInt();
	}
	
	public abstract PaletteDataType getDataType();
	
	public int getCx() {
		return cx;
	}

	public void setCx(int cx) {
		this.cx = cx;
	}

	public int getCy() {
		return cy;
	}

	public void setCy(int cy) {
		this.cy = cy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order must stay byte, cx, cy to match the constructors and deserialize.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeByte((byte) getDataType().ordinal());
		parcel.writeInt(cx);
		parcel.writeInt(cy);
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeByte((byte) getDataType().ordinal());
		writer.writeInt(cx);
		writer.writeInt(cy);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		reader.readByte();
		cx = reader.readInt();
		cy = reader.readInt();
	}

	@Override
	public JSONObject serialize(int flag) throws JSONException {
		JSONObject jsonObject = ItemBundleSerializer.createJSONObject(getClassKey());
		jsonObject.put("cx", cx);
		jsonObject.put("cy", cy);
		return jsonObject;
	}

	/**
	 * getInt throws JSONException if either key is missing.
	 */
	@Override
	public void deserialize(JSONObject jsonObject) throws JSONException {
		cx = jsonObject.getInt("cx");
		cy = jsonObject.getInt("cy");
	}
}
