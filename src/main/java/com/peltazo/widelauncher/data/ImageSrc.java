/*
 * Holds an image location (a URL) with an image type and an optional remote URL, and writes it in
 * two forms: a parcel and a persistence stream. The two forms differ. The parcel carries only the
 * URL. The persisted form also keeps the image type. Neither form stores the remote URL.
 */
package com.peltazo.widelauncher.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.Persistable;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

public class ImageSrc implements Parcelable, Persistable 
{
	public static final int IMAGE_TYPE_STICKER = 0;
	public static final int IMAGE_TYPE_BG = 1;
	public static final int IMAGE_TYPE_ALBUM = 2;
	
	String url;
	String remoteUrl;
	int imageType;
	
	
	public static Bitmap[] shareImageBitmap;
	

	public ImageSrc() {
	}

	public ImageSrc(String url, int imageType) {
		this.url = url;
		this.imageType = imageType;
	}

	/**
	 * Reads the layout that writeToParcel writes: one leading byte, then the URL. imageType and
	 * remoteUrl are not in the parcel, so they keep their defaults, 0 and null.
	 */
	public ImageSrc(Parcel source) {
		source.readByte();
		url = source.readString();
	}

	public static final Creator<ImageSrc> CREATOR = new Creator<ImageSrc>() {

		@Override
		public ImageSrc createFromParcel(Parcel source) {
			return new ImageSrc(source);
		}

		@Override
		public ImageSrc[] newArray(int size) {
			return new ImageSrc[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) 0);
		dest.writeString(url);
	}

	@Override
	public String toString() {
		return url;
	}
	
	/**
	 * Any non-null URL that does not start with "http" or "pkg" counts as local, the empty string
	 * included. For example, "/data/x.png" gives true and "https..." gives false.
	 */
	public boolean isLocalUrl() {
		if(url == null) return false;
		if(url.startsWith("http") || url.startsWith("pkg")) return false;
		return true;
	}
	
	public boolean isEmpty() {
		return url == null || url.length() == 0;
	}
	
	

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeByte((byte)0);
		writer.writeInt(imageType);
		writer.writeString(url);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		reader.readByte();
		imageType = reader.readInt();
		url = reader.readString();
		
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Any type other than 2 returns url unchanged. With type 2 and no remote URL, a null url or a
	 * non-local url is returned as it is.
	 */
	public String getUrl(int type) {
		// type 2 prefers the remote URL and hides local ones
		if (type == 2) {
			if (remoteUrl != null) {
				return remoteUrl;
			}
			else if (isLocalUrl()) {
				return null;
			}
		}
		return url;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
}
