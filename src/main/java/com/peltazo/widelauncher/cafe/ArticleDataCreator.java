/*
 * Unparcels an ArticleData: scalar fields in a fixed order, then an optional array of media
 * entries and a trailing byte, so the read order must match the writer exactly.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleDataCreator implements Parcelable.Creator {
    @Override
    public ArticleData createFromParcel(final Parcel source) {
        final ArticleData data = new ArticleData(0);
        // The type isn't stored in the parcel; every instance rebuilt here is marked Article.
        data.articleType = PostType.Article;
        data.postUid = source.readString();
        data.paper = source.readString();
        data.sticker = source.readString();
        data.emotion = source.readString();
        data.textTags = source.readString();
        data.content = source.readString();
        data.commentCnt = source.readInt();
        data.usedCnt = source.readInt();
        data.likeCnt = source.readInt();
        data.regDate = source.readLong();
        byte b = source.readByte();
        // Any nonzero byte means liked, so 1 gives true and 0 gives false.
        data.liked = (b != 0);
        data.regUid = source.readString();
        data.nickname = source.readString();
        data.profileImg = source.readString();
        // readParcelableArray returns Parcelable[], which can't be cast as a whole, so each
        // element is cast into a new ArticleMediaData array; a null array leaves media unset.
        final Parcelable[] params = source.readParcelableArray(ArticleMediaData.class.getClassLoader());
        if (params != null) {
            final int length = params.length;
            data.media = new ArticleMediaData[length];
            for (int i = 0; i < length; i++)
                data.media[i] = (ArticleMediaData) params[i];
        }
        data.scrRatio = source.readByte();
        return data;
    }

    @Override
    public ArticleData[] newArray(final int size) {
        return new ArticleData[size];
    }

}
