/*
 * Parcelable holder for one media entry of a post: its uid, a one-letter type code, a stored URL
 * and a caption. Setters keep raw values, while getMediaType and getMediaUrl translate them on
 * every read.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBase;

public class ArticleMediaData implements Parcelable {
    @Data
    String mediaUid;
    @Data
    String mediaType;
    @Data
    String mediaUrl;
    @Data
    String mediaCaption;

    public ArticleMediaData() {
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public MediaType getMediaType() {
        // Comparing from the literal side makes a null mediaType fall through to Unknown instead
        // of throwing; "P" is Photo, "W" is WebLink, and any other code is Unknown.
        if("P".equals(mediaType))
            return MediaType.Photo;
        if("W".equals(mediaType))
            return MediaType.WebLink;
        return MediaType.Unknown;
    }

    public String getMediaUid() {
        return mediaUid;
    }

    public String getMediaUrl() {
        // Returns the stored value passed through AppBase.getPhotoUrl, so it can differ from what
        // setMediaUrl stored.
        return AppBase.getInstance().getPhotoUrl(mediaUrl);
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUid(String mediaUid) {
        this.mediaUid = mediaUid;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public static final Creator<ArticleMediaData> CREATOR = new ArticleMediaDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the order in which CREATOR has to read them back.
        dest.writeString(mediaUid);
        dest.writeString(mediaType);
        dest.writeString(mediaUrl);
        dest.writeString(mediaCaption);
    }

    public ArticleMediaData(int i) {
    }
}
