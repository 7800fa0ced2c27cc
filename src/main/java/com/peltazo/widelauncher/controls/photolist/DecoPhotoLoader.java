/*
 * Lets the user pick a photo from the album through a PhotoSelectPopup opened in the stored
 * PhotoSourceType mode. The object registers itself as an activity event handler in init and
 * unregisters in close. The registered flag makes repeated init or close calls do nothing. Request
 * state lives in public fields that writeToParcel flattens, with CREATOR handling the reverse
 * direction.
 */
package com.peltazo.widelauncher.controls.photolist;

import app.photolist.DecoPhotoLoaderCreator;
import app.photolist.NoOpUiCommandListener;
import app.photolist.PhotoSourceType;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.base.ActivityLifecycleHandler;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.photo.PhotoSelector;
import com.peltazo.widelauncher.popups.PhotoSelectPopup;

public class DecoPhotoLoader implements PhotoSelector, ActivityLifecycleHandler {
	public String params;
	public int reqId, reqCode;
	public boolean registered;
	/**
	 * Source mode handed to the popup and parcelled as a single byte of its ordinal.
	 */
	public PhotoSourceType mode;

	public Uri photoUri;
	public String imagePath, thumbnailPath;
	
	/**
	 * registered starts false, so init must run before the activity delivers events to this
	 * handler.
	 */
	public DecoPhotoLoader(int reqId, int reqCode, PhotoSourceType mode) {
		this.reqId = reqId;
		this.reqCode = reqCode;
		this.mode = mode;
	}

	@Override
	public void close(AppBaseActivity activity) {
		// Closing an unregistered loader is a no-op, so close is safe to call more than once.
		if (!registered)
			return;
		
		activity.unregisterActivityEventHandler(this);
		registered = false;
		// Only the request ids and the URI are reset; imagePath, thumbnailPath, params and mode
		// keep their values for reuse.
		reqId = reqCode = 0;
		photoUri = null;
	}
	
	@Override
	public String getParams() {
		return this.params;
	}
	
	@Override
	public int getReqId() {
		return this.reqId;
	}

	@Override
	public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void handleOnDestroy(AppBaseActivity activity) {
	}

	@Override
	public void handleOnPause(AppBaseActivity activity) {
	}

	@Override
	public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
		return false;
	}

	@Override
	public void handleOnRestoreInstanceState(AppBaseActivity activity, Bundle savedInstanceState) {
	}

	@Override
	public void handleOnResume(AppBaseActivity activity) {
	}

	@Override
	public void handleOnSaveInstanceState(AppBaseActivity activity, Bundle outState) {
	}

	@Override
	public void handleOnStart(AppBaseActivity activity) {
	}

	@Override
	public void handleOnStop(AppBaseActivity activity) {
	}

	@Override
	public void init(AppBaseActivity activity) {
		if (registered)
			return;
		
		activity.registerActivityEventHandler(this);
		registered = true;
	}
	
	@Override
	public void selectPhotoFromCamera(AppBaseActivity activity, String photoName) {
		
	}

	@Override
	public void selectPhotoFromAlbum(AppBaseActivity activity) {
		PhotoSelectPopup popup = new PhotoSelectPopup(activity, activity.getPopupController(), mode, false);
		// The no-op listener means popup commands produce no callback into this class.
		popup.setUiCommandListener(new NoOpUiCommandListener());
		popup.show();
	}

	@Override
	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the wire format that CREATOR must read back in the same sequence;
		// mode must be non-null because its ordinal is taken.
		dest.writeInt(reqId);
		dest.writeInt(reqCode);
		dest.writeParcelable(photoUri, flags);
		dest.writeString(imagePath);
		dest.writeString(thumbnailPath);
		// The ordinal is cast to byte, so only its low eight bits are written.
		dest.writeByte((byte)(mode.ordinal()));
		dest.writeString(params);
	}

	
	/**
	 * Leaves every field at its default, including a null mode, so mode must be assigned before
	 * writeToParcel.
	 */
	public DecoPhotoLoader() {
	}

	public static final Parcelable.Creator<DecoPhotoLoader> CREATOR = new DecoPhotoLoaderCreator();
}
