/*
 * Parcelable holder for what a post screen needs: the board target and its uid, optional starting
 * text, an existing article with its post uid, and a bitmap with a share-my-photo flag.
 * Constructors cover a bare target, a target with article data, and a target with only a post uid.
 * Only part of this state is carried through a parcel.
 */
package com.peltazo.widelauncher.cafe;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ArticleBundle implements Parcelable {
	public String target;			// article을 게시할 target.
	
	/**
	 * article을 게시할 대상 Uid. 게시 대상이 있는 경우에는 target uid 전달.
	 */
	public String targetUid;		
	
	public String initialContent;	// 초기에 설정하고 싶은 내용
	public ArticleData articleData;
	public String postUid;
	
	public Bitmap bitmap;
	public boolean shareMyPhoto;
	

	@Override
	public int describeContents() {
		return 0;
	}
    
	public ArticleData getArticleData() {
		return articleData;
	}
    
	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getInitialContent() {
		return initialContent;
	}
    
	public String getPostUid() {
		return postUid;
	}

	public String getTarget() {
		return target;
	}
	
	public String getTargetUid() {
		return targetUid;
	}

	public boolean isShareMyPhoto() {
		return shareMyPhoto;
	}
	public void setArticleData(ArticleData articleData) {
		this.articleData = articleData;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setInitialContent(String initialContent) {
		this.initialContent = initialContent;
	}
    
	public void setPostUid(String postUid) {
		this.postUid = postUid;
	}

	public void setShareMyPhoto(boolean shareMyPhoto) {
		this.shareMyPhoto = shareMyPhoto;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTargetUid(String targetUid) {
		this.targetUid = targetUid;
	}

	public ArticleBundle() {		
	}
	
	public ArticleBundle(String target, String targetUid) {
		this.target = target;
		this.targetUid = targetUid;
	}
	
	public ArticleBundle(String target, String targetUid, ArticleData articleData) {
		this.target = target;
		this.targetUid = targetUid;
		this.articleData = articleData;
		// A null article leaves postUid null instead of throwing.
		this.postUid = articleData != null ? articleData.getPostUid() : null;
	}
	
	public ArticleBundle(String target, String targetUid, String postUid) {
		this.target = target;
		this.targetUid = targetUid;
		this.postUid = postUid;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Only target, targetUid, articleData and postUid are written, in this order, so
		// initialContent, bitmap and shareMyPhoto do not travel with the parcel; whatever reads it
		// back must use the same order.
		parcel.writeString(target);
		parcel.writeString(targetUid);
		parcel.writeParcelable(articleData, flags);
		parcel.writeString(postUid);
	}
	
	/**
	 * Creator instance that Parcel uses to rebuild bundles.
	 */
	public static final Parcelable.Creator<ArticleBundle> CREATOR = new ArticleBundleCreator();
}
