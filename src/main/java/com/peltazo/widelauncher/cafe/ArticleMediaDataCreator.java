/*
 * Rebuilds ArticleMediaData from a parcel by reading four strings, uid, type, URL and caption, in
 * a fixed order that must match how they were written; also allocates typed arrays.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleMediaDataCreator implements Parcelable.Creator {

    @Override
    public ArticleMediaData createFromParcel(Parcel parcel) {
        ArticleMediaData articleMediaData = new ArticleMediaData(0);
		articleMediaData.mediaUid = parcel.readString();
		articleMediaData.mediaType = parcel.readString();
		articleMediaData.mediaUrl = parcel.readString();
		articleMediaData.mediaCaption = parcel.readString();
        return articleMediaData;
    }

    @Override
    public ArticleMediaData[] newArray(int size) {
        return new ArticleMediaData[size];
    }
}
