/*
 * Rebuilds AlbumItem objects from a Parcel by handing the parcel to the AlbumItem constructor, and
 * allocates typed arrays for parcelled lists.
 */
package app.photoselect;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.multiphotoselector.AlbumItem;

public final class AlbumItemCreator implements Parcelable.Creator<AlbumItem> {
    @Override
    public AlbumItem createFromParcel(Parcel in) {
        return new AlbumItem(in);
    }

    @Override
    public AlbumItem[] newArray(int size) {
        return new AlbumItem[size];
    }
}
