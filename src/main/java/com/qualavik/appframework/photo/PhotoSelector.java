/*
 * Contract for objects that pick a photo from the album or camera for an AppBaseActivity.
 */
package com.qualavik.appframework.photo;

import android.os.Parcelable;

import com.qualavik.appframework.base.AppBaseActivity;

/**
 * Being Parcelable, an implementation can be written into a Parcel.
 */
public interface PhotoSelector extends Parcelable {
    void init(AppBaseActivity activity);

    void setParams(String params);

    void selectPhotoFromAlbum(AppBaseActivity activity);

    void selectPhotoFromCamera(AppBaseActivity activity, String targetUrl);

    void close(AppBaseActivity activity);

    String getParams();

    int getReqId();
}
