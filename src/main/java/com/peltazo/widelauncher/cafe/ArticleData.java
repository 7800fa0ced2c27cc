/*
 * Parcelable board article: post identity, paper, sticker, emotion, text, counts, like state,
 * author details and attached media, with fields marked @Data for the app framework. Besides
 * getters and setters, it filters the media array by type and checks authorship against the
 * logged-in member. It also keeps the like count in step with the liked flag. The no-arg
 * constructor marks the holder as an Article post type.
 */
package com.peltazo.widelauncher.cafe;

import app.launcher.MyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;
import java.util.List;

public class ArticleData extends ArticleTypeHolder implements Parcelable {

	public static final Creator<ArticleData> CREATOR = new ArticleDataCreator();

	public String getPostUid() { return postUid; }
	public String getPaper() { return paper; }
	public String getSticker() { return sticker; }
	public String getEmotion() { return emotion; }
	public String getTextTags() { return textTags; }
	public String getContent() { return content; }
	public String getData() { return data; }
	public int getCommentCnt() { return commentCnt; }
	public int getUsedCnt() { return usedCnt; }
	public int getLikeCnt() { return likeCnt; }
	public long getRegDate() { return regDate; }
	public boolean isLiked() { return liked; }
	public String getRegUid() { return regUid; }
	public ArticleMediaData[] getMedia() { return media; }

	public String getNickname() { return nickname; }
	/**
	 * The stored value is resolved to a full photo URL on each read.
	 */
	public String getProfileImg() {
		return AppBase.getInstance().getPhotoUrl(profileImg);
	}

	public int getScrRatio() {
		return scrRatio;
	}

	public void setPostUid(String postUid) { this.postUid = postUid; }
	public void setPaper(String paper) { this.paper = paper; }
	public void setSticker(String sticker) { this.sticker = sticker; }
	public void setEmotion(String emotion) { this.emotion = emotion; }
	public void setTextTags(String textTags) { this.textTags = textTags; }
	public void setContent(String content) { this.content = content; }
	public void setData(String data) { this.data = data; }
	public void setCommentCnt(int commentCnt) { this.commentCnt = commentCnt; }
	public void setLikeCnt(int likeCnt) { this.likeCnt = likeCnt; }
	public void setRegDate(long regDate) { this.regDate = regDate; }
	public void setLiked(boolean liked) { this.liked = liked; }
	public void setRegUid(String regUid) { this.regUid = regUid; }
	public void setMedia(ArticleMediaData[] media) { this.media = media; }
	public void setNickname(String nickname) { this.nickname = nickname; }

	public void setProfileImg(String profileImg) { this.profileImg = profileImg; }
	public void setScrRatio(int scrRatio) { this.scrRatio = scrRatio; }

	/**
	 * Returns the first WebLink entry, or null when there is no media or no link.
	 */
	public ArticleMediaData getWebLinkData() {
		if (media == null)
			return null;

		for (ArticleMediaData data : media) {
			if (data.getMediaType() == MediaType.WebLink)
				return data;
		}
		return null;
	}

	/**
	 * Null media gives null, but media without photos gives an empty array; photos keep their
	 * order from the media array.
	 */
	public ArticleMediaData[] getPhotoData() {
		if (media == null)
			return null;

		List<ArticleMediaData> matched = new ArrayList<ArticleMediaData>();
		for (ArticleMediaData data : media) {
			if (data.getMediaType() == MediaType.Photo)
				matched.add(data);
		}
		return matched.toArray(new ArticleMediaData[0]);
	}

	public boolean isMyArticle() {
		// regUid must be non-null; it is compared with the logged-in member's uid.
		return regUid.equals(MyProfile.getInstance().getMemberUid());
	}

	public void updateCommentCount(int cmtCount) {
		// Overwrites the count with the given value rather than adding to it.
		commentCnt = cmtCount;
	}

	public void updateLiked(boolean toLiked) {
		// The count moves only when the flag actually flips: with liked false and likeCnt 3,
		// updateLiked(true) gives 4, and a repeat call leaves it at 4.
		if(liked == toLiked) return;
		liked = toLiked;
		if(liked) likeCnt++;
		else likeCnt--;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Fields are written in this exact order, ending with media and scrRatio, and any reader
		// must read them back the same way.
		parcel.writeString(postUid);
		parcel.writeString(paper);
		parcel.writeString(sticker);
		parcel.writeString(emotion);
		parcel.writeString(textTags);
		parcel.writeString(content);
		parcel.writeInt(commentCnt);
		parcel.writeInt(usedCnt);
		parcel.writeInt(likeCnt);
		parcel.writeLong(regDate);
		// The boolean travels as a byte, 1 for true and 0 for false.
		parcel.writeByte(liked?(byte)1:(byte)0);
		parcel.writeString(regUid);
		parcel.writeString(nickname);
		parcel.writeString(profileImg);
		parcel.writeParcelableArray(media, 0);
		parcel.writeByte((byte)scrRatio);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ArticleData() {
        // Marks the holder as an Article, which lets list code cast it to ArticleData after
        // checking the type.
        articleType = PostType.Article;
	}

	/**
	 * The int argument is ignored and articleType keeps its default, unlike the no-arg
	 * constructor.
	 */
	public ArticleData(int i) {
	}

	@Data
	String		postUid;		// 글번호.
	@Data
	String		paper;			// 사용자가 선택한 용지 종류.
	@Data
	String		sticker;		// 사용자가 선택한 스티커 이름. 없는 경우엔 Null 전달됨.
	@Data
	String		emotion;		// 사용자가 선택한 감정.
	@Data
	String		textTags;		// 글에 포함된 Tag ID
	@Data
	String 		content;		// 글 내용
	@Data
	String		data;			// 전달된 Data
	@Data
    int		commentCnt;		// 댓글 수
	@Data
    int		scrRatio;		// 화면 비율

	@Data
    int		usedCnt;		// 사용 횟수.
	@Data
	int		likeCnt;		// 좋아요 수
	@Data(scale = 1000)
	long		regDate;		// 글등록 시간.
	@Data
	boolean		liked;			// true면 사용자가 좋아요를 누른 글.
	@Data
	String		regUid;			// 글을 등록한 사용자 uid
	@Data
	String 		nickname;		// 사용자 별명
	@Data
	String 		profileImg;		// 등록한 사용자 프로필 사진 URL
	@Data
    ArticleMediaData[] media;	// 첨부된 미디어 정보 (배열)
}
