/*
 * Rebuilds a MultiPhotoSelector from a Parcel by reading its fields in a fixed order, so the
 * writing side must use the same order and types.
 */
package app.photoselect;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.multiphotoselector.MultiPhotoSelector;

public final class MultiPhotoSelectorCreator implements Parcelable.Creator<MultiPhotoSelector> {
    @Override
    public MultiPhotoSelector createFromParcel(Parcel in) {
        MultiPhotoSelector sel = new MultiPhotoSelector();
        sel.requestCode = in.readInt();
        sel.permissionRequestCode = in.readInt();
        sel.maxCount = in.readInt();
        sel.resultUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        sel.filePath = in.readString();
        // Only the byte 1 reads as true; any other value gives false.
        sel.returnAlbumItem = in.readByte() == 1;
        sel.params = in.readString();
        return sel;
    }

    @Override
    public MultiPhotoSelector[] newArray(int size) {
        return new MultiPhotoSelector[size];
    }
}
