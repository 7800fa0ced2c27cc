/*
 * Rebuilds a PhotoItem from a parcel: the PhotoItem constructor reads its own fields first, then
 * the item id is read as a long.
 */
package app.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.timeline.timeline.PhotoItem;

public final class PhotoItemCreator implements Parcelable.Creator<PhotoItem> {
  @Override
  public PhotoItem createFromParcel(Parcel source) {
    PhotoItem photoItem = new PhotoItem(source);
    // Must match the writer's order, with the id coming after the constructor's reads.
    photoItem.itemId = source.readLong();

    return photoItem;
  }

  @Override
  public PhotoItem[] newArray(int size) {
    return new PhotoItem[size];
  }
}
