/*
 * Models one timeline entry: its type, date string, new flag, text, extra data and the photos and
 * album items attached to it. An entry is built either from a timeline table cursor or from a
 * type, date and text for a new entry. Its photos are then read from, or inserted into, the photo
 * table keyed by timelineId, and the in-memory list follows each insert. Static helpers map an
 * entry type to its label string and icon, and writeToParcel flattens the whole entry, including
 * both lists.
 */
package com.peltazo.widelauncher.timeline.timeline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.multiphotoselector.AlbumItem;
import com.google.android.datatransport.runtime.MiscHelpers;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;

import java.util.ArrayList;

import app.timeline.TimelineItemCreator;
import app.timeline.TimelineItemType;

public class TimeLineItemBase implements Parcelable {
	public int itemId;
	public TimelineItemType itemType;
	public String dateTime;
	public boolean newFlag;
	public String contentsText;
	public ArrayList<PhotoItem> photos;
	public ArrayList<AlbumItem> albumItems;

	public String contentData;
	
	public TimelineItemType getItemType() {
		return itemType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public boolean isNew() {
		return newFlag;
	}
	
	/**
	 * Types with no case below give 0 rather than a string resource id.
	 */
	public static int getTimeLineTypeStringId(TimelineItemType type) {
		int typeStringId = 0;
		switch(type) {
		case Photo:
			{
				typeStringId = StringResourceIds.timeline_photo;
			}
			break;
		case Memo:
			{
				typeStringId = StringResourceIds.timeline_memo;
			}
			break;		
		case Information:
			{
				typeStringId = StringResourceIds.timeline_information;
			}
			break;
		case Todo:
			{
				typeStringId = StringResourceIds.timeline_todo;
			}
			break;
		case Schedule:
			{
				typeStringId = StringResourceIds.timeline_schedule;
			}
			break;
		case Here:
			{
				typeStringId = StringResourceIds.timeline_here;
			}
			break;
		case Display:
			{
				typeStringId = StringResourceIds.timeline_Display;
			}
			break;
		case Thinking:
			{
				typeStringId = StringResourceIds.timeline_thinking;
			}
			break;
		case Aniversary:
			{
				typeStringId = StringResourceIds.timeline_aniversary;
			}
			break;
		case Idea:
			{
				typeStringId = StringResourceIds.timeline_Idea;
			}
			break;
		case Feel:
			{
				typeStringId = StringResourceIds.timeline_Feeling;
			}
			break;			
		case Place:
			{
				typeStringId = StringResourceIds.blackbox_place;
			}
			break;			
		case Wakeup:
			{
				typeStringId = StringResourceIds.blackbox_wakeup;
			}
			break;			
		case Sleep:
			{
				typeStringId = StringResourceIds.blackbox_sleep;
			}
			break;			
		case Postit:			
			{
				typeStringId = StringResourceIds.timeline_postit;
			}			
			break;
		case Bookmark:
			{
				typeStringId = StringResourceIds.timeline_bookmark;
			}
			break;
		case Hashtag:
			{
				typeStringId = StringResourceIds.timeline_hashtag;
			}
		}
		return typeStringId;
	}
	
	public static int getTimeLineTypeIconId(TimelineItemType type) {
		// Starts at the location icon, so a null type or any type without a case below, such as
		// Memo, gets that icon.
		int imageId = DrawableIds.log_icon_location;
		if (type == null) {
			return DrawableIds.log_icon_location;
		}
		switch(type) {
		case Photo:				
			imageId = DrawableIds.log_icon_photo;
			break;
		case Place:				
			imageId = DrawableIds.log_icon_location;
			break;
		case Wakeup:				
			imageId = DrawableIds.log_icon_day_start;
			break;
		case Sleep:				
			imageId = DrawableIds.log_icon_day_end;
			break;
		case Bookmark:				
			imageId = DrawableIds.log_icon_bookmark;
			break;			
		case Hashtag:
			imageId = DrawableIds.log_icon_sharp_tag;
			break;
		
		case Postit:
			imageId = DrawableIds.log_icon_post_it;
			break;
		}
		return imageId;
	}
	
	/**
	 * Reads columns by position, so the query must select id, type ordinal, date, new flag, text
	 * and content data in that order. The type integer indexes TimelineItemType.values() and must
	 * be a valid ordinal. photos stays null here until loadPhotoItems runs.
	 */
	public TimeLineItemBase(Cursor cursor) {
		itemId = cursor.getInt(0);
		itemType = TimelineItemType.values()[cursor.getInt(1)];
		dateTime = cursor.getString(2);
		// Only the value 1 counts as new; 0 or any other number reads as false.
		newFlag = (cursor.getInt(3) == 1) ? true : false;
		contentsText = cursor.getString(4);
		contentData = cursor.getString(5);
	}
	
	public TimeLineItemBase(TimelineItemType type, long date, String text) {
		this(type, date, text, null);
	}
	
	public TimeLineItemBase(TimelineItemType type, long date, String text, String contentData) {
		itemType = type;
		dateTime = MiscHelpers.concatNumber("", date);
		// New entries start flagged as new and with an empty photo list, so addPhotoToDB can
		// append to it right away.
		newFlag = true;
		photos = new ArrayList<PhotoItem>();
		contentsText = text;
		if (contentData != null) {
			// Content data longer than 254 characters is cut to its first 254; a 300-character
			// string keeps characters 0 to 253.
			if (contentData.length() > 254) {
				contentData = contentData.substring(0, 254);
			}
		}
		this.contentData = contentData;
	}
	
	public ArrayList<PhotoItem> getPhotoList() {
		return photos;
	}
	
	/**
	 * Replaces the photo list with this entry's rows from the photo table, sorted ascending by
	 * dateTime, so itemId must already hold the stored row id.
	 */
	public void loadPhotoItems(SQLiteDatabase timelineDB) {
		photos = new ArrayList<PhotoItem>();
		String[] columns = PhotoItem.getProjection();
		String[] args = new String[1];
		args[0] = "" + itemId;
		
		Cursor c = timelineDB.query("photo", columns, "timelineId=?", args, null, null, "dateTime");
		
		while (c.moveToNext()) {
			PhotoItem pi = new PhotoItem();
			pi.loadFromPhotoDB(c);
			photos.add(pi);
		}
		c.close();		
	}
	
	public boolean addPhotoToDB(SQLiteDatabase db, PhotoItem pi) {
		ContentValues values = new ContentValues();
		// dateTaken fills both dateTime and takenTime, so loadPhotoItems orders photos by when
		// they were taken.
		values.put("timelineId", this.getItemId());
		values.put("dateTime", pi.dateTaken);
		values.put("imagePath", pi.imagePath);
		values.put("origId", pi.origId);
		values.put("orientation", pi.orientation);
		values.put("takenTime", pi.dateTaken);
		values.put("latitude", pi.latitude);
		values.put("longitude", pi.longitude);
		values.put("placeName", pi.placeName);

		long newId = db.insert("photo", null, values);
		// insert returns -1 on failure, and then neither the photo nor the list changes. On
		// success the new row id becomes the photo's itemId and the photo joins the in-memory
		// list, which must be non-null by then.
		if (newId == -1) {
			return false;
		} else {
			pi.itemId = newId;
			photos.add(pi);
			return true;
		}
	}
	
	public int getPhotoCount() {
		return photos.size();
	}
	
	public PhotoItem getPhotoItem(int idx) {
		return (PhotoItem) photos.get(idx);
	}
	
	public long getLastPhotoDateTaken() {		// PhotoList 중 가장 최근 사진의 DateTaken을 리턴
		if (photos == null) return 0;
		
		// Takes the last list element, which after loadPhotoItems has the greatest dateTime but
		// after addPhotoToDB is simply the last one added.
		int sz = photos.size();
		if (sz == 0) return 0;
		PhotoItem pi = photos.get(sz-1);
		
		return pi.dateTaken;
	}

	/**
	 * Same rule as getLastPhotoDateTaken, but for the original id, with 0 for a null or empty
	 * list.
	 */
	public long getLastPhotoOrgId() {
		if (photos == null) return 0;
		int sz = photos.size();
		if (sz == 0) return 0;
		
		return photos.get(sz-1).origId;
	}
	
	public TimeLineItemBase() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order fixes the read order for any Parcel reader of this type; the type goes
		// out as its ordinal and newFlag as a single byte, 1 or 0.
		dest.writeInt(itemId);
		dest.writeInt(itemType.ordinal());
		dest.writeString(dateTime);
		dest.writeByte((byte) ((newFlag) ? 1 : 0));
		dest.writeString(contentsText);
		dest.writeTypedList(photos);
		dest.writeString(contentData);
		dest.writeTypedList(albumItems);
	}

	public static final Parcelable.Creator<TimeLineItemBase> CREATOR = new TimelineItemCreator();

	public int getItemId() {
		return itemId;
	}

	@Override
	public int hashCode() {
		// The hash is the row id, so new entries whose itemId is still 0 all share hash 0.
		return itemId;
	}
	
	public void addAlbumItem(AlbumItem item) {
		// The album list is created on the first add, so getAlbumItems returns null until then.
		if (albumItems == null) {
			albumItems = new ArrayList<AlbumItem>();
		}
		albumItems.add(item);
	}

	public ArrayList<AlbumItem> getAlbumItems() {
		return albumItems;
	}

	public void setItemId(int id) {
		itemId = id;
	}

	public String getContentsText() {
		return contentsText;
	}
	
	public String getContentData() {
		return contentData;
	}

	public void setContentsText(String text) {
		contentsText = text;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	
}
