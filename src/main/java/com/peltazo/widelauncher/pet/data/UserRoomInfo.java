/*
 * Holds one launcher screen, called a room: its background choice, icon styling, tag, icon pack
 * and the RoomItemInfo items placed on it. The state moves in three forms: an Android Parcel that
 * is versioned and falls back for older versions, the PersistentWriter/Reader binary form that is
 * always written as version 7 and read with no version checks, and compact JSON with two-letter
 * keys. The collector methods walk the items to gather local images, download URLs, widget ids and
 * shortcut keys. setDirty and resetDirty track unsaved changes, and setIconPack also saves every
 * room to file right away.
 */
package com.peltazo.widelauncher.pet.data;

import app.launcher.ItemBundleSerializer;
import app.launcher.MyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.IconPackInfo;
import com.peltazo.widelauncher.launcher.object.JSONData;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.TextHelper;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRoomInfo implements Parcelable, JSONData, Persistable {
	/**
	 * Values for bgType. BG_TYPE_EMPTY is the JSON default when "bt" is absent, and the JSON
	 * constructor starts with it.
	 */
	public final static int BG_TYPE_EMPTY = -1;
	public final static int BG_TYPE_PETROOM = 0;
	public final static int BG_TYPE_SCREEN = 1;
	public final static int BG_TYPE_TILEBASE = 2;
	public final static int BG_TYPE_ADD_SCREEN = 3;

	protected ArrayList<RoomItemInfo> itemInfos = new ArrayList<RoomItemInfo>();
	protected int roomNo;
	protected int status;
	protected int seq;
	protected int bgType;
	protected ImageSrc bgPhotoSrc;
	protected int iconSize;
	protected int iconShape;
	protected int colorPalette;
	protected int colorFolder;
	protected float iconTrans;
	protected int screenWideRatio;
	/**
	 * Stored as "package|label" by setIconPack; getIconPack and getIconPackName split it at the
	 * first '|'.
	 */
	protected String iconPack;			// 아이콘 팩

	protected String tag;
	protected String initImg;

	/**
	 * Set by setDirty and cleared by resetDirty, and written to the Parcel and persistent forms
	 * but not to JSON; isStartDeco is never serialized.
	 */
	boolean isDirty;
	long dirtyTime;
	boolean isStartDeco;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readFromParcel reads this number first to decide which trailing fields exist, so a new
		// field has to go at the end with a higher version and a matching branch there.
		int version = 7;

		dest.writeInt(version);
		dest.writeByte((byte)(isDirty ? 1 : 0));
		dest.writeLong(dirtyTime);
		dest.writeInt(roomNo);
		dest.writeInt(status);
		dest.writeTypedList(itemInfos);
		dest.writeInt(bgType);
		dest.writeString(bgPhotoSrc == null ? null : bgPhotoSrc.toString());
		dest.writeInt(iconSize);
		dest.writeInt(iconShape);
		dest.writeInt(colorPalette);
		dest.writeInt(colorFolder);
		dest.writeString(tag);
		dest.writeFloat(iconTrans);
		dest.writeInt(seq);
		dest.writeString(initImg);
		// Narrowed to a signed byte, so a value such as 200 comes back from readByte as -56; only
		// values from -128 to 127 survive.
		dest.writeByte((byte)screenWideRatio);
		dest.writeString(iconPack);
	}

	public void readFromParcel(Parcel source) {
		int version = source.readInt();
		isDirty = source.readByte() == 1;
		dirtyTime = source.readLong();
		roomNo = source.readInt();
		status = source.readInt();
		// Replaces the list object rather than appending to it.
		itemInfos = source.createTypedArrayList(RoomItemInfo.CREATOR);
		bgType = source.readInt();
		String bgUrl = source.readString();
		if (bgUrl == null) {
			bgPhotoSrc = null;
		} else
			bgPhotoSrc = new ImageSrc(bgUrl, 1);
		iconSize = source.readInt();
		iconShape = source.readInt();
		colorPalette = source.readInt();
		colorFolder = source.readInt();
		// Streams below version 3 carry one extra int after colorFolder, which is read and
		// discarded so the later fields stay aligned.
		if (version < 3)
			source.readInt();		// skipped in older versions
		// A version 1 stream has no tag, so tag keeps its current value, which is null when it
		// comes through the Parcel constructor.
		if (version > 1) {
			tag = source.readString();
		}
		if (version >= 4)
			iconTrans = source.readFloat();
		else
			iconTrans = 0;
		// Without a stored seq, one is derived from roomNo; for example roomNo 3 gives seq 2.
		if (version >= 5)
			seq = source.readInt();
		else
			seq = roomNo - 1;
		if (version >= 6) {
			initImg = source.readString();
		}

		if (version >= 7) {
			screenWideRatio = source.readByte();
			iconPack = source.readString();
		} else {
			screenWideRatio = 0;
			// Pre-7 parcels take the icon pack from the app-wide config value, so the room
			// inherits the global setting.
			iconPack = SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "app.iconpack.package", null);
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public UserRoomInfo createFromParcel(Parcel in) {
			return new UserRoomInfo(in);
		}

		public UserRoomInfo[] newArray(int size) {
			return new UserRoomInfo[size];
		}
	};

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		// The version is read but ignored, and every field is read unconditionally in the exact
		// order serialize writes it, so the two methods must change together.
		reader.readInt();		// version
		isDirty = reader.readBool();
		dirtyTime = reader.readLong();
		roomNo = reader.readInt();
		status = reader.readInt();
		itemInfos = reader.readPersistentArrayList();
		bgType = reader.readInt();
		bgPhotoSrc = (ImageSrc)reader.readPersistent();
		iconSize = reader.readInt();
		iconShape = reader.readInt();
		colorPalette = reader.readInt();
		colorFolder = reader.readInt();
		tag = reader.readString();
		iconTrans = reader.readFloat();
		seq = reader.readInt();
		initImg = reader.readString();

		screenWideRatio = reader.readByte();
		iconPack = reader.readString();
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeInt(7);		// version
		writer.writeBool(isDirty);
		writer.writeLong(dirtyTime);
		writer.writeInt(roomNo);
		writer.writeInt(status);
		writer.writePersistentArrayList(itemInfos);
		writer.writeInt(bgType);
		writer.writePersistent(bgPhotoSrc);
		writer.writeInt(iconSize);
		writer.writeInt(iconShape);
		writer.writeInt(colorPalette);
		writer.writeInt(colorFolder);
		writer.writeString(tag);
		writer.writeFloat(iconTrans);
		writer.writeInt(seq);
		writer.writeString(initImg);

		writer.writeByte((byte)screenWideRatio);
		writer.writeString(iconPack);
	}

	@Override
	public String getClassKey() {
		return CLS_KEY;
	}

	/**
	 * The JSON form leaves out roomNo, status, dirty state and initImg, which the JSON constructor
	 * takes from the outer object. "pu" is written only when a background exists, and "it" only
	 * when there are items. Items whose serialize returns null are dropped.
	 */
	@Override
	public JSONObject serialize(int flag) throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("bt", bgType);
		jsonObject.put("is", iconSize);
		jsonObject.put("ih", iconShape);
		jsonObject.put("io", iconTrans);
		jsonObject.put("cp", colorPalette);
		jsonObject.put("cf", colorFolder);
		jsonObject.put("tg", tag);
		jsonObject.put("sq", seq);

		jsonObject.put("wr", screenWideRatio);
		jsonObject.put("ip", iconPack);

		if (bgPhotoSrc != null) {
			jsonObject.put("pu", bgPhotoSrc.getUrl(flag));
		}

		if (itemInfos.size() > 0) {
			JSONArray itemArray = new JSONArray();
			for (RoomItemInfo info : itemInfos) {
				JSONObject obj = info.serialize(flag);
				if (obj != null)
					itemArray.put(obj);
			}
			jsonObject.put("it", itemArray);
		}

		return jsonObject;
	}

	@Override
	public void deserialize(JSONObject jsonObject) throws JSONException {
		// These defaults match the ones the constructors set.
		bgType = JsonHelper.getJsonInt(jsonObject, "bt", BG_TYPE_EMPTY);
		iconSize = JsonHelper.getJsonInt(jsonObject, "is", 1);
		iconShape = JsonHelper.getJsonInt(jsonObject, "ih", 0);
		iconTrans = JsonHelper.getJsonFloat(jsonObject, "io", 0.0f);
		colorPalette = JsonHelper.getJsonInt(jsonObject, "cp", 0x20000000);
		colorFolder = JsonHelper.getJsonInt(jsonObject, "cf", 0xa0eeeeee);
		tag = JsonHelper.getJsonString(jsonObject, "tg");
		// The default seq uses the current roomNo, so roomNo must be set before this call, as the
		// JSON constructor does.
		seq = JsonHelper.getJsonInt(jsonObject, "sq", roomNo - 1);
		screenWideRatio = JsonHelper.getJsonInt(jsonObject, "wr", 0);
		iconPack = JsonHelper.getJsonString(jsonObject, "ip");

		String bgUrl = JsonHelper.getJsonString(jsonObject, "pu");
		bgPhotoSrc = bgUrl == null ? null : new ImageSrc(bgUrl, 1);

		JSONArray itemArray = JsonHelper.getJsonArray(jsonObject, "it");
		if (itemArray != null) {
			int n = itemArray.length();
			for (int i = 0; i < n; i++) {
				// Each bundle goes through ItemBundleSerializer and each non-null result is cast
				// to RoomItemInfo. Items are appended to the existing list, so deserializing twice
				// duplicates them.
				Object obj = ItemBundleSerializer.deserialize(JsonHelper.getJsonObject(itemArray, i));
				if (obj != null)
					itemInfos.add((RoomItemInfo) obj);
			}
		}
	}

	/**
	 * Starts with status 1 and seq 0, and leaves bgPhotoSrc, tag and iconPack null.
	 */
	public UserRoomInfo(int bgType, int roomNo) {
		this.roomNo = roomNo;
		this.status = 1;
		this.seq = 0;
		this.bgType = bgType;
		this.iconSize = 1;
		this.iconShape = 0;
		this.colorPalette = 0x20000000;
		this.colorFolder = 0xa0eeeeee;
		this.iconTrans = 0;
		this.screenWideRatio = 0;

		// The initial image URL comes from AppBase for a fixed bundled resource path.
		this.initImg = AppBase.getInstance().getPhotoUrl("resource/page/page_00_01.jpg");
	}

	/**
	 * Clears the remote URL on the background and then on each item, so only local references
	 * remain.
	 */
	public void clearRemoteImageSrc() {
		if (this.bgPhotoSrc != null)
			this.bgPhotoSrc.setRemoteUrl(null);

		for (RoomItemInfo itemInfo : itemInfos) {
			itemInfo.clearRemoteImageSrc();
		}
	}

	/**
	 * The background is added only for screen-type rooms whose image is local; each item adds its
	 * own images.
	 */
	public void collectLocalImageSrc(ArrayList<ImageSrc> localSrcs) {
		if (bgType == BG_TYPE_SCREEN && this.bgPhotoSrc != null && this.bgPhotoSrc.isLocalUrl())
			localSrcs.add(this.bgPhotoSrc);

		if (itemInfos.size() > 0) {
			for (RoomItemInfo itemInfo : itemInfos) {
				itemInfo.collectLocalImageSrc(localSrcs);
			}
		}
	}

	/**
	 * Uses the same background rule as collectLocalImageSrc and differs only in calling the items'
	 * collectLocalBGImageSrc.
	 */
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> localSrcs) {
		// 화면 배경만 선택해서 넣어준다.

		if (bgType == BG_TYPE_SCREEN && this.bgPhotoSrc != null && this.bgPhotoSrc.isLocalUrl())
			localSrcs.add(this.bgPhotoSrc);

		if (itemInfos.size() > 0) {
			for (RoomItemInfo itemInfo : itemInfos) {
				itemInfo.collectLocalBGImageSrc(localSrcs);
			}
		}
	}

	/**
	 * The background URL is added as getUrl returns it, without the getResUrl mapping and
	 * duplicate check that item images get.
	 */
	public void addDownloadUrlToList(ArrayList<String> downLoadList) {
		if (bgType == BG_TYPE_SCREEN && this.bgPhotoSrc != null && !this.bgPhotoSrc.isEmpty() && !this.bgPhotoSrc.isLocalUrl())
			downLoadList.add(this.bgPhotoSrc.getUrl());

		for (RoomItemInfo info : itemInfos) {
			if (info.itemData != null) {
				addDownloadUrlToList(info.itemData, downLoadList);
			}
		}
	}

	/**
	 * Walks the bundle's values and recurses into nested bundles. Non-empty, non-local images are
	 * mapped through getResUrl and added only if absent, a linear indexOf check on each candidate.
	 */
	public void addDownloadUrlToList(ItemBundle info, ArrayList<String> downLoadList) {
		for (Object obj : info.values()) {
			if (obj instanceof ImageSrc) {
				ImageSrc imgSrc = (ImageSrc) obj;
				if (!imgSrc.isEmpty() && !imgSrc.isLocalUrl() ) {
					String url = AppBase.getInstance().getResUrl(imgSrc.getUrl());
					if (downLoadList.indexOf(url) == -1) {
						downLoadList.add(url);
					}
				}
			} else if (obj instanceof ItemBundle) {
				addDownloadUrlToList((ItemBundle)obj, downLoadList);
			}
		}
	}

	/**
	 * Returns the first item that reports itself as wallpaper, or null when none does.
	 */
	public RoomItemInfo getWallpaper() {
		for (RoomItemInfo itemInfo : this.itemInfos) {
			if (itemInfo.isWallpaper())
				return itemInfo;
		}

		return null;
	}


	/**
	 * Each item adds its own widget entries into the caller's map.
	 */
	public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
		if (this.itemInfos.size() > 0) {
			for (RoomItemInfo itemInfo : this.itemInfos) {
				itemInfo.collectWidgetIds(widgetIds);
			}
		}
	}

	public void collectExtShortCutKey(HashMap<String, Boolean> keyList) {
		if (this.itemInfos.size() > 0) {
			for (RoomItemInfo itemInfo : this.itemInfos) {
				itemInfo.collectExtShortCutKey(keyList);
			}
		}
	}

	/**
	 * True as soon as any item reports the key.
	 */
	public boolean hasExtShortCutKey(String ext) {
		for (RoomItemInfo itemInfo : this.itemInfos) {
			if (itemInfo.hasExtShortCutKey(ext))
				return true;
		}

		return false;
	}

	/**
	 * Equality and hashing use only roomNo, so two rooms with the same number count as equal.
	 * Changing roomNo while the room sits in a hash-based collection breaks lookup there.
	 */
	public int hashCode() {
		return Objects.hash(roomNo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null || getClass() != obj.getClass())
			return false;

		UserRoomInfo roomInfo = (UserRoomInfo)obj;
		return roomNo == roomInfo.roomNo;
	}

	public UserRoomInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads "screenNo" and "status" from the outer object and sets the defaults. It then parses
	 * the nested "data" string and passes it to deserialize. Any failure there is printed and
	 * swallowed, which leaves the defaults in place. seq is set before deserialize so that its
	 * "sq" default agrees.
	 */
	public UserRoomInfo(JSONObject jsonObject) {
		roomNo = JsonHelper.getJsonInt(jsonObject, "screenNo", 1);
		status = JsonHelper.getJsonInt(jsonObject, "status", 1);
		seq = roomNo - 1;
		bgType = BG_TYPE_EMPTY;
		iconSize = 1;
		iconShape = 0;
		colorPalette = 0x20000000;
		colorFolder = 0xa0eeeeee;
		iconTrans = 0;
		screenWideRatio = 0;

		String dataJson = JsonHelper.getJsonString(jsonObject, "data");
		if (dataJson != null) {
			try {
				deserialize(JsonHelper.parseJSONString(dataJson));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		initImg = JsonHelper.getJsonString(jsonObject, "initImg");
	}

	/**
	 * Leaves itemInfos as an empty list and every other field at zero or null, for deserialize to
	 * fill.
	 */
	public UserRoomInfo() {
	}

	@Override
	public String toString() {
		return String.format("roomNo : %d, seq : %d, bgType : %d", roomNo, seq, bgType);
	}

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public int getStatus() {
		return status;
	}

	public int getBgType() {
		return bgType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getSeq() {
		return seq;
	}

	public long getDirtyTime() {
		return dirtyTime;
	}

	/**
	 * Returns the live list, so changes by callers affect this room.
	 */
	public ArrayList<RoomItemInfo> getItemInfos() {
		return itemInfos;
	}

	public void setItemInfos(ArrayList<RoomItemInfo> itemInfos) {
		this.itemInfos = itemInfos;
	}

	public void addItem(RoomItemInfo roomItemInfo) {
		itemInfos.add(roomItemInfo);
	}

	public void removeItem(RoomItemInfo roomItemInfo) {
		itemInfos.remove(roomItemInfo);
	}

	public ImageSrc getBgPhotoSrc() {
		return bgPhotoSrc;
	}

	public void setBgPhotoSrc(ImageSrc bgPhotoSrc) {
		this.bgPhotoSrc = bgPhotoSrc;
	}

	public boolean hasPrivatePhoto() {
		for (RoomItemInfo info : itemInfos) {
			if (info.hasPrivatePhoto())
				return true;
		}

		return false;
	}

	public String getInitImg() {
		return initImg;
	}

	public void setInitImg(String initImg) {
		this.initImg = initImg;
	}

	public int getIconSize() {
		return iconSize;
	}

	public int getIconShape() {
		return iconShape;
	}

	public int getColorPalette() {
		return colorPalette;
	}

	public int getColorFolder() {
		return colorFolder;
	}

	public float getIconTrans() {
		return iconTrans;
	}

	public int getScreenWideRatio() {
		return screenWideRatio;
	}

	/**
	 * For "pkg.a|My Pack" this returns "pkg.a", and getIconPackName returns "My Pack"; with no '|'
	 * the whole string is the package and the name is "".
	 */
	public String getIconPack() {
		if (iconPack == null || iconPack.length() == 0)
			return null;

		int p = iconPack.indexOf('|');
		if (p == -1)
			return iconPack;
		return this.iconPack.substring(0, p);
	}

	public String getIconPackName() {
		if (iconPack == null || iconPack.length() == 0)
			return null;

		int p = iconPack.indexOf('|');
		if (p == -1)
			return "";
		return this.iconPack.substring(p + 1);
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * The timestamp records when the room last changed.
	 */
	public void setDirty() {
		isDirty = true;
		dirtyTime = System.currentTimeMillis();
	}

	public void resetDirty() {
		isDirty = false;
		dirtyTime = 0;
	}

	public void setBgType(int bgType) {
		this.bgType = bgType;
	}

	public void setStartDeco(boolean st) {
		isStartDeco = st;
	}

	public boolean isStartDeco() {
		return isStartDeco;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public void setIconShape(int iconShape) {
		this.iconShape = iconShape;
	}

	public void setColorPalette(int colorPalette) {
		this.colorPalette = colorPalette;
	}

	public void setColorFolder(int colorFolder) {
		this.colorFolder = colorFolder;
	}

	/**
	 * A null info or package name clears the pack. Unlike the other setters, this one also marks
	 * the room dirty and saves all rooms through MyProfile to file at once.
	 */
	public void setIconPack(IconPackInfo iconPackInfo) {
		if (iconPackInfo == null || iconPackInfo.packageName == null)
			iconPack = null;
		else
			iconPack = iconPackInfo.packageName + "|" + iconPackInfo.label;

		setDirty();
		MyProfile.getRooms().saveToFile(AppBase.getInstance().getContext());
	}

	public void setScreenWideRatio(int screenWideRatio) {
		this.screenWideRatio = screenWideRatio;
	}

	public void setIconTrans(float iconTrans) {
		this.iconTrans = iconTrans;
	}

	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * status is always copied; the rest only when isForce is true. itemInfos and bgPhotoSrc then
	 * share references with the source room, and roomNo, seq, initImg and dirty state are never
	 * copied.
	 */
	public void update(UserRoomInfo roomInfo, boolean isForce) {
		this.status = roomInfo.status;

		if (isForce) {
			this.bgType = roomInfo.getBgType();
			this.bgPhotoSrc = roomInfo.getBgPhotoSrc();
			this.itemInfos = roomInfo.getItemInfos();
			this.tag = roomInfo.getTag();
			this.iconSize = roomInfo.getIconSize();
			this.iconShape = roomInfo.getIconShape();
			this.colorPalette = roomInfo.getColorPalette();
			this.colorFolder = roomInfo.getColorFolder();
			this.iconTrans = roomInfo.getIconTrans();
			this.screenWideRatio = roomInfo.getScreenWideRatio();
			this.iconPack = roomInfo.iconPack;
		}
	}

	/**
	 * Splits on single spaces and drops the background tag in either language. For "ko" it keeps
	 * only tags holding Korean letters, and otherwise only the others, joined by one space. For
	 * example, "#배경 #cat #고양이" gives "#고양이" in Korean and "#cat" otherwise. It returns null only
	 * for null or empty input and "" when every tag is filtered out.
	 */
	public String regulateRoomTag(String t) {
		if (t == null || t.length() == 0)
			return null;

		boolean isKorean = AppBase.getInstance().getLangType().equals("ko");
		StringBuffer s = new StringBuffer();
		String[] tags = t.split(" ");
		if (tags != null) {
			for (String tag : tags) {
				if (tag.equals("#배경") || tag.equals("#Background"))
				    continue;

				if (isKorean) {
					if (!isKoreanTag(tag))
						continue;
				} else {
					if (isKoreanTag(tag))
						continue;
				}

				if (s.length() > 0)
					s.append(' ');
				s.append(tag);
			}
		}

		return s.toString();
	}


	/**
	 * Skips '#' and spaces and returns true at the first character TextHelper counts as Korean, so
	 * a mixed tag counts as Korean.
	 */
	public boolean isKoreanTag(String tag) {
		int n = tag.length();
		for (int i = 0; i < n; i++) {
			char c = tag.charAt(i);
			if (c == '#' || c == ' ')
				continue;

			if (TextHelper.isKorean(c))
				return true;
		}

		return false;
	}

	/**
	 * Returned by getClassKey.
	 */
	public static final String CLS_KEY = "ur";
}
