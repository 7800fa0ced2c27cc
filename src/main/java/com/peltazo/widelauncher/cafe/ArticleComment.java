/*
 * Parcelable comment on an article: its uid, text, registration time, author uid, nickname and
 * profile image, with fields marked @Data for the app framework. Reading the profile image
 * resolves it to a full photo URL.
 */
package com.peltazo.widelauncher.cafe;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBase;

public class ArticleComment implements Parcelable {

	public static final Parcelable.Creator<ArticleComment> CREATOR = new ArticleCommentCreator();

	@Data
	String		commentUid;		// 게시물 댓글마다 부여되는 UID
	@Data
	String		content;		// 내용(메시지)
	@Data(scale = 1000)
	long		regDate;		// 댓글이 등록된 시간.
	@Data
	String		regUid;			// 댓글을 등록한 사용자 uid
	@Data
	String		nickname;		// 사용자 별명
	@Data
	String 		profileImg;		// 등록한 사용자 프로필 사진 URL

	public ArticleComment() {
	}

	/**
	 * The int argument is ignored and no field is set.
	 */
	public ArticleComment(int i) {
	}

	public String getCommentUid() { return commentUid; }
	public String getContent() { return content; }
	public long getRegDate() { return regDate; }
	public String getRegUid() { return regUid; }
	public String getNickname() { return nickname; }
	public String getProfileImg() {
		return AppBase.getInstance().getPhotoUrl(profileImg);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A leading int is written before the fields, so any reader must consume it first and then
		// read the rest in this order.
		parcel.writeInt(1);
		parcel.writeString(commentUid);
		parcel.writeString(content);
		parcel.writeLong(regDate);
		parcel.writeString(regUid);
		parcel.writeString(nickname);
		parcel.writeString(profileImg);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
