/*
 * Rebuilds a DecoPhotoLoader from a Parcel for Android's Parcelable mechanism.
 */
package app.photolist;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.controls.photolist.DecoPhotoLoader;

public final class DecoPhotoLoaderCreator implements Parcelable.Creator<DecoPhotoLoader> {
    @Override
    public DecoPhotoLoader createFromParcel(Parcel source) {
        DecoPhotoLoader loader = new DecoPhotoLoader();
        loader.reqId = source.readInt();
        loader.reqCode = source.readInt();
        loader.photoUri = source.readParcelable(Uri.class.getClassLoader());
        loader.imagePath = source.readString();
        loader.thumbnailPath = source.readString();
        // Fields must be read in the exact order and types they were written; mode is stored as a
        // byte ordinal of PhotoSourceType, so 2 gives Album.
        loader.mode = PhotoSourceType.values()[source.readByte()];
        loader.params = source.readString();

        return loader;
    }

    @Override
    public DecoPhotoLoader[] newArray(int size) {
        return new DecoPhotoLoader[size];
    }
}
