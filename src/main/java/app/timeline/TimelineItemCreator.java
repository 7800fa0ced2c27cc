/*
 * Rebuilds a TimeLineItemBase from a parcel by reading its fields in a fixed order: id, type, date
 * string, new flag, text, photos, contentData and album items. The order must match the writer's
 * exactly, or later fields read the wrong values.
 */
package app.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.timeline.timeline.PhotoItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public final class TimelineItemCreator implements Parcelable.Creator<TimeLineItemBase> {
	@Override
	public TimeLineItemBase createFromParcel(Parcel source) {
		TimeLineItemBase item = new TimeLineItemBase();
		item.itemId = 0;
		item.contentsText = "";
		item.contentData = null;

		item.itemId = source.readInt();
		// The type is stored as its ordinal and mapped back by index into
		// TimelineItemType.values().
		item.itemType = TimelineItemType.values()[source.readInt()];
		item.dateTime = source.readString();
		item.newFlag = source.readByte() != 0;
		item.contentsText = source.readString();

		// Typed lists are read with the PhotoItem and AlbumItem creators.
		item.photos = source.createTypedArrayList(PhotoItem.CREATOR);
		item.contentData = source.readString();
		item.albumItems = source.createTypedArrayList(AlbumItem.CREATOR);

		return item;
	}

	@Override
	public TimeLineItemBase[] newArray(int size) {
		return new TimeLineItemBase[size];
	}
}
