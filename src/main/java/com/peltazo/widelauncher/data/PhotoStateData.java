/*
 * PhotoStateData holds the state of one photo: its URI, a comment, a free-form data string and the
 * full-size and thumbnail bitmaps loaded for it. Only the three strings go into a Parcel, in the
 * order uri, comment, data. After the object is recreated, both bitmaps are null until
 * updateBitmaps is called again.
 */
package com.peltazo.widelauncher.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoStateData implements Parcelable {
    String uri;
    Bitmap bitmap;
    Bitmap thumbnail;
    String comment;
    String data;

    public PhotoStateData(String uri) {
        this.uri = uri;
    }

    public PhotoStateData(Parcel in) {
        // This must read the strings in the same order that writeToParcel writes them.
        uri = in.readString();
        comment = in.readString();
        data = in.readString();
    }

    public static final Creator<PhotoStateData> CREATOR = new Creator<PhotoStateData>() {
        @Override
        public PhotoStateData createFromParcel(Parcel in) {
            return new PhotoStateData(in);
        }

        @Override
        public PhotoStateData[] newArray(int size) {
            return new PhotoStateData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(comment);
        dest.writeString(data);
    }

    public String getComment() {
        return comment;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getUri() {
        return uri;
    }

    public void updateComment(String comment) {
        this.comment = comment;
    }

    public void updateBitmaps(Bitmap bmp, Bitmap thumb) {
        bitmap = bmp;
        thumbnail = thumb;
    }

    /**
     * This only drops the references so that the bitmaps can be garbage-collected; it does not
     * call Bitmap.recycle on them.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap = null;
        }
        if (thumbnail != null) {
            thumbnail = null;
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
