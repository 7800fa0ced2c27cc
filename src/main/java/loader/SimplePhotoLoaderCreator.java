/*
 * Rebuilds a SimplePhotoLoader from a parcel by reading its fields back in a fixed order, which
 * must match the order the loader writes them.
 */
package loader;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.simplephotoselector.SimplePhotoLoader;

/**
 * Restores a SimplePhotoLoader (a pick waiting for its result across the activity's restart) in
 * the order writeToParcel writes it.
 */
public final class SimplePhotoLoaderCreator implements Parcelable.Creator<SimplePhotoLoader> {
    @Override
    public SimplePhotoLoader createFromParcel(Parcel in) {
        // Java evaluates arguments left to right, so the first int read becomes the constructor's
        // first argument and the second int its second; swapping the reads would swap them.
        SimplePhotoLoader loader = new SimplePhotoLoader(in.readInt(), in.readInt());
        loader.outputUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        loader.cameraPath = in.readString();
        loader.params = in.readString();
        return loader;
    }

    @Override
    public SimplePhotoLoader[] newArray(int size) {
        return new SimplePhotoLoader[size];
    }
}
