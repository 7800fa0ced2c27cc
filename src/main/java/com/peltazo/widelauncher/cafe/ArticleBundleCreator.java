/*
 * Rebuilds an ArticleBundle from a Parcel by reading target, targetUid, the nested ArticleData and
 * postUid in that fixed order.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleBundleCreator implements Parcelable.Creator {

	@Override
	public ArticleBundle createFromParcel(final Parcel source) {
		ArticleBundle	data = new ArticleBundle();
		data.target = source.readString();
		data.targetUid = source.readString();
		// ArticleData's class loader is passed so the nested Parcelable can be found and
		// unmarshalled.
		data.articleData = source.readParcelable(ArticleData.class.getClassLoader());
		data.postUid = source.readString();
		return data;
	}

	@Override
	public ArticleBundle[] newArray(final int size) {
		return new ArticleBundle[size];
	}
}
