/*
 * Parcelable record for one MediaStore image row: its id, file path, modified and taken times,
 * orientation, location, an optional place name and an in-memory thumbnail. getProjection lists
 * exactly the columns the Cursor constructor reads, so a query built with it can be turned into
 * items row by row. Parcel writes and reads use one fixed field order, and the thumbnail is left
 * out of the parcel. Identity is the MediaStore id alone.
 */
package com.qualavik.multiphotoselector;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import app.photoselect.AlbumItemCreator;

import java.util.Objects;

public class AlbumItem implements Parcelable {
	public long origId;
	public String imagePath;
	public long date;
	public long dateTaken;
	public int orientation;
	public double latitude;
	public double longitude;
	public String placeName;
	
	public Bitmap thumbnail;
	
	public AlbumItem() {}
	
	/**
	 * A query using this projection supplies every column the Cursor constructor looks up by name.
	 */
	public static String[] getProjection() {
		String[] projection = {
				MediaStore.Images.ImageColumns._ID
				,MediaStore.Images.ImageColumns.DATA
				,MediaStore.Images.ImageColumns.DATE_MODIFIED
				,MediaStore.Images.ImageColumns.DATE_TAKEN
				,MediaStore.Images.ImageColumns.ORIENTATION
				, MediaStore.Images.ImageColumns.LATITUDE
				, MediaStore.Images.ImageColumns.LONGITUDE
		};		
		
		return projection;
	}
	
	/**
	 * Two items are equal when their MediaStore ids match, even if path, dates or thumbnail
	 * differ; hashCode uses the same id, so sets and maps treat them as one entry.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) 
			return true;
		if(o == null || getClass() != o.getClass())
			return false;
		AlbumItem ai = (AlbumItem) o;
		if(this.origId == ai.origId)
			return true;
		return false;
	}
	
	@Override
	public int hashCode() {
	    return Objects.hash(origId);
	}
	
	/**
	 * The cursor must already be on a row and contain the getProjection columns. A missing column
	 * gives index -1 and the getter then fails.
	 */
	public AlbumItem(Cursor cursor) {
		origId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
		imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		// DATE_MODIFIED is in seconds, so it is scaled to milliseconds; for example 5 becomes
		// 5000.
		date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)) * 1000;
		dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
		// With no recorded capture time, the modified time in milliseconds stands in, so dateTaken
		// is only zero when both are zero.
		if(dateTaken == 0)
			dateTaken = date;
		orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
		int latIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
		int lonIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
		latitude = cursor.getDouble(latIndex);
		longitude = cursor.getDouble(lonIndex);
	}
	
	/**
	 * Copies every field, and the copy shares the same Bitmap object as the source. A zero
	 * dateTaken falls back to date, as in the Cursor constructor.
	 */
	public AlbumItem(AlbumItem src) {
		origId = src.origId;
		imagePath = src.imagePath;
		date = src.date;
		dateTaken = src.dateTaken;
		if(dateTaken == 0)
			dateTaken = date;
		orientation = src.orientation;
		latitude = src.latitude;
		longitude = src.longitude;
		placeName = src.placeName;
		thumbnail = src.thumbnail;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(origId);
		out.writeString(imagePath);
		out.writeLong(date);
		out.writeLong(dateTaken);
		out.writeInt(orientation);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeString(placeName);
	}

	public static final Parcelable.Creator<AlbumItem> CREATOR = new AlbumItemCreator();

	/**
	 * Reads the fields in the same order writeToParcel wrote them; changing one side without the
	 * other shifts every later value.
	 */
	public AlbumItem(Parcel in) {
		origId = in.readLong();
		imagePath = in.readString();
		date = in.readLong();
		dateTaken = in.readLong();
		orientation = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
		placeName = in.readString();
		//thumbnail은 다른 프로세스로 전송하지 않음.
	}
}
