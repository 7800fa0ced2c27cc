/*
 * Rebuilds an ArticleComment from a Parcel, reading its fields in a fixed sequence that has to
 * mirror how the comment was written.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleCommentCreator implements Parcelable.Creator {

	@Override
	public ArticleComment createFromParcel(final Parcel source) {
		final ArticleComment value = new ArticleComment(0);
		// The int must still be consumed, or every later read would start at the wrong position.
		source.readInt(); // not used
		value.commentUid = source.readString();
		value.content	= source.readString();
		value.regDate = source.readLong();
		value.regUid = source.readString();
		value.nickname = source.readString();
		value.profileImg = source.readString();
		return value;
	}

	@Override
	public ArticleComment[] newArray(final int size) {
		return new ArticleComment[size];
	}
}
