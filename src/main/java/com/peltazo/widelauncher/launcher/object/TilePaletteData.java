/*
 * Palette data for a rectangular tile. It adds an origin (x, y) to the size cx, cy kept by
 * PaletteData, and converts between that pair and an android Rect. Each storage form
 * (PersistentWriter stream, Parcel, JSON) writes the superclass fields first and then x and y, and
 * each matching reader reads them back in the same order. Tiles add no image sources, shortcut
 * keys or widget ids to the collect calls.
 */
package com.peltazo.widelauncher.launcher.object;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.data.ImageSrc;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TilePaletteData extends PaletteData {
	public static final String CLS_KEY = "pd";
	public static final Parcelable.Creator<TilePaletteData> CREATOR = new Parcelable.Creator<TilePaletteData>() {
		@Override
		public TilePaletteData createFromParcel(Parcel in) {
			return new TilePaletteData(in);
		}

		@Override
		public TilePaletteData[] newArray(int size) {
			return new TilePaletteData[size];
		}
	};

	/**
	 * Left and top of the tile; the right and bottom edges are derived from the inherited cx and
	 * cy.
	 */
	protected int x;
	protected int y;

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		super.deserialize(reader);
		// Must keep the same order as serialize: superclass fields, then x, then y. Swapping them
		// would misread every stored tile.
		x = reader.readInt();
		y = reader.readInt();
	}

	@Override
	public String getClassKey() {
		return CLS_KEY;
	}

	@Override
	public PaletteDataType getDataType() {
		return PaletteDataType.TileData;
	}

	@Override
	public void clearRemoteImageSrc() {

	}

	@Override
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> arrayList) {
	}

	@Override
	public void collectLocalImageSrc(ArrayList<ImageSrc> arrayList) {
	}

	@Override
	public void collectExtShortCutKey(HashMap<String, Boolean> hashMap) {
	}

	@Override
	public boolean hasExtShortCutKey(String key) {
		return false;
	}

	@Override
	public void collectWidgetIds(HashMap<Integer, String> hashMap) {
	}

	public Rect getTileRect() {
		// Builds a new Rect on each call; for x=10, y=20, cx=100, cy=50 it returns left 10, top
		// 20, right 110, bottom 70.
		return new Rect(x, y, x+cx, y+cy);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		super.serialize(writer);
		writer.writeInt(x);
		writer.writeInt(y);
	}

	/**
	 * Inverse of getTileRect: the Rect (10, 20, 110, 70) gives x=10, y=20, cx=100, cy=50.
	 */
	public void setTileRect(Rect rect) {
		this.x = rect.left;
		this.y = rect.top;
		this.cx = rect.width();
		this.cy = rect.height();
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(x);
		out.writeInt(y);
	}

	public TilePaletteData(){}

	public TilePaletteData(int x, int y, int cx, int cy){
		super(cx, cy);
		this.x = x;
		this.y = y;
	}

	/**
	 * Fills a Rect the caller owns instead of allocating one, with the same edges as the
	 * no-argument form.
	 */
	public void getTileRect(Rect rect) {
		rect.set(x, y, x + cx, y + cy);
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		super.deserialize(json);
		// getInt throws JSONException when x or y is missing, so a record without them fails to
		// load.
		this.x = json.getInt("x");
		this.y = json.getInt("y");
	}

	@Override
	public JSONObject serialize(int type) throws JSONException {
		JSONObject json = super.serialize(type);
		json.put("x", this.x);
		json.put("y", this.y);
		return json;
	}

	public TilePaletteData(android.os.Parcel in, boolean preserveId) {
		super(in, preserveId);
		// Reads x and y after the superclass fields, matching the order used by writeToParcel.
		this.x = in.readInt();
		this.y = in.readInt();
	}
	public TilePaletteData(Parcel in) {
		super(in);
		this.x = in.readInt();
		this.y = in.readInt();
	}
}
