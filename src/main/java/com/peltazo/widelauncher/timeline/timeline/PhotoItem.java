/*
 * Holds one photo row of the timeline database's photo table on top of the album photo fields it
 * inherits, adding the row id itemId. getProjection names the columns a query must select so
 * loadFromPhotoDB can find them by name, and writeToParcel appends itemId after the inherited
 * fields when the photo is written to a Parcel.
 */
package com.peltazo.widelauncher.timeline.timeline;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.multiphotoselector.AlbumItem;

import app.timeline.PhotoItemCreator;

public class PhotoItem extends AlbumItem  {	// timeline디비에 저장된 사진의 bean 클래스
	public long itemId;

	/**
	 * Lists the columns loadFromPhotoDB looks up by name, so the two must change together.
	 */
	static public String[] getProjection() {
		String[] columns = new String[] { "itemId", "dateTime", "imagePath", "origId", "orientation", "takenTime", "latitude", "longitude", "placeName" };
		return columns;
	}

	public void loadFromPhotoDB(Cursor cursor) {
		itemId = cursor.getInt(cursor.getColumnIndex("itemId"));
		date = cursor.getLong(cursor.getColumnIndex("dateTime"));
		imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));
		origId = cursor.getLong(cursor.getColumnIndex("origId"));
		orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
		dateTaken = cursor.getLong(cursor.getColumnIndex("takenTime"));
		// A stored takenTime of 0 falls back to dateTime, so dateTaken ends up 0 only when both
		// columns are 0.
		if(dateTaken==0) {
			dateTaken = date;
		}
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		placeName = cursor.getString(cursor.getColumnIndex("placeName"));
	}
	
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(itemId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<PhotoItem> CREATOR = new PhotoItemCreator();

	public PhotoItem(Cursor cursor) {
		super(cursor);
	}
	
	public PhotoItem() {}
	public PhotoItem(Parcel in) {
		super(in);
	}
	
	public PhotoItem(AlbumItem ai, long itemId) {
		super(ai);
		this.itemId = itemId;
	}
}
