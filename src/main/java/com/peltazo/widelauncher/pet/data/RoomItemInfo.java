/*
 * Describes one item placed in a room: its item id, position, scale, facing, rotation, opacity and
 * a bundle of extra per-item values. The same fields are saved three ways: as a binary persistent
 * stream, as a Parcel and as compact JSON. Every reader rebuilds the cached category from the item
 * id afterwards. The typed put and get helpers all go through the one ItemBundle, and the image,
 * widget and shortcut collection methods forward to it.
 */
package com.peltazo.widelauncher.pet.data;

import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.JSONData;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.FileUtil;
import app.ui.JsonHelper;

import app.pet.HorizontalSide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomItemInfo implements Parcelable, JSONData, Persistable {
	/**
	 * Passed to the JSON object factory and returned by getClassKey, so the JSON form is tagged
	 * with it.
	 */
	public static final String CLS_KEY = "ri";
	/**
	 * Written first in both the binary and Parcel forms; readers consume the byte but do not
	 * branch on it.
	 */
	static final byte CUR_VERSION = 0;
	
	protected String itemId;
	protected float posX, posY;
	protected float scale = 1f;
	/**
	 * Ordinal of a HorizontalSide; getDirection indexes values() with it, so it must stay inside
	 * that enum's range.
	 */
	protected byte direction;
	protected float angle;
	protected float alpha = 1f;
	/**
	 * Kept non-null by every constructor, setItemData and every deserializer, so the put helpers
	 * use it without a check.
	 */
	protected ItemBundle itemData;
	
	/**
	 * Never saved; derived from itemId. The no-arg constructor leaves it null until a deserializer
	 * runs, so isWallpaper and isFloor report false before then.
	 */
	ItemInfo.ItemCategory category;
	
	public RoomItemInfo() {
		super();
		itemData = new ItemBundle();
	}
	
	/**
	 * Resolves the category once from the id and starts with facing 0, scale and alpha 1 and an
	 * empty bundle.
	 */
	public RoomItemInfo(String itemId, float x, float y) {
		super();
		this.itemId = itemId;
		category = ItemInfo.getItemCategoryFromUid(itemId);
				
		this.posX = x;
		this.posY = y;
		this.direction = 0;
		itemData = new ItemBundle();
	}

	public String getItemId() {
		return itemId;
	}
	
	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public float getScale() {
		return scale;
	}
	
	public HorizontalSide getDirection() {
		return HorizontalSide.values()[direction];
	}

	public float getAngle() {
		return angle;
	}
	
	public ItemBundle getItemData() {
		return itemData;
	}
	
	/**
	 * Null is replaced by an empty bundle so itemData stays non-null.
	 */
	public void setItemData(ItemBundle data) {
		itemData = data;
		if(data == null)
			itemData = new ItemBundle();
	}
	
	public boolean hasItemData(String key) {
		if(itemData == null) return false;
		
		return itemData.get(key) != null;
	}

	// 아이템 데이타 설정
	public void putByteItemData(String key, byte value) {
		itemData.putByte(key, value);
	}
	
	/**
	 * Booleans share the byte slot: true is stored as 1, false as 0.
	 */
	public void putBooleanItemData(String key, boolean value) {
		itemData.putByte(key, (byte) (value ? 1 : 0));
	}
	
	public void putIntItemData(String key, int value) {
		itemData.putInt(key, value);
	}
	
	public void putFloatItemData(String key, float value) {
		itemData.putFloat(key, value);
	}
	
	public void putDoubleItemData(String key, double value) {
		itemData.putDouble(key, value);
	}

	public void putLongItemData(String key, long value) {
		itemData.putLong(key, value);
	}
	
	public void putStringItemData(String key, String value) {
		itemData.putString(key, value);
	}
	
	public void putImageSrcItemData(String key, ImageSrc value) {
		itemData.putImageSrc(key, value);
	}
	
	public void putItemBundleItemData(String key, ItemBundle value) {
		itemData.put(key, value);
	}
	
	public void removeItemData(String key) {
		itemData.remove(key);
	}
	
	public byte getByteItemData(String key, byte defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getByte(key, defaultValue);
	}
	
	/**
	 * The default goes through the same 0/1 mapping, so it survives the comparison with 1; a
	 * stored byte other than 1, such as 2, reads back as false.
	 */
	public boolean getBooleanItemData(String key, boolean defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getByte(key, (byte) (defaultValue ? 1 : 0)) == 1;
	}
	
	public int getIntItemData(String key, int defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getInt(key, defaultValue);
	}
	
	public float getFloatItemData(String key, float defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getFloat(key, defaultValue);
	}
	
	public double getDoubleItemData(String key, double defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getDouble(key, defaultValue);
	}
	
	public long getLongItemData(String key, long defaultValue) {
		if(itemData == null) return defaultValue;
		return itemData.getLong(key, defaultValue);
	}
	
	public String getStringItemData(String key) {
		if(itemData == null) return null;
		return itemData.getString(key);
	}
	
	public ImageSrc getImageSrcItemData(String key) {
		return (ImageSrc) itemData.get(key);
	}
	
	public ItemBundle getItemBundleItemData(String key) {
		if(itemData == null) return null;	
		return (ItemBundle) itemData.get(key);
	}
	
	public void setPosXY(float x, float y) {
		posX = x;
		posY = y;
	}
	
	// Set Position
	public void setPosition(PointF pt, HorizontalSide hs) {
		// Moves the item and sets its facing in one call, storing the facing as the enum ordinal.
		posX = pt.x;
		posY = pt.y;
		this.direction = (byte) hs.ordinal();
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setDirection(HorizontalSide hs) {
		this.direction = (byte) hs.ordinal();
	}
	
	public void setAngle(final float angle) {
		this.angle = angle;
	}
	
	public boolean isWallpaper() {
		return category == ItemInfo.ItemCategory.Wallpaper;
	}
	
	public boolean isFloor() {
		return category == ItemInfo.ItemCategory.Floor;
	}
	
	public boolean isFixed() {
		return isWallpaper() || isFloor();
	}
	
	public boolean hasPrivatePhoto() {
		return false;
	}

	/**
	 * True only when the id is exactly "widget", the bundle key "ky" resolves through the launcher
	 * model to an InternalWidgetProviderInfo, and its cType is 1. Any other provider type, or
	 * none, gives false.
	 */
	public boolean isShortCut() {
		if(!"widget".equals(itemId)) return false;
		
		String key = itemData.getString("ky");
		AppWidgetProviderInfo provider = LauncherModel.getInstance().findProviderInfo(key);
		if(!(provider instanceof InternalWidgetProviderInfo)) return false;
		
		return ((InternalWidgetProviderInfo) provider).getcType() == 1;
	}
	
	// Deep copy
	public RoomItemInfo copy() {
		// Round-trips this object through a Parcel, so the copy gets exactly what writeToParcel
		// emits and has its category recomputed by the Parcel constructor.
		return (RoomItemInfo) FileUtil.copyParcelable(this, RoomItemInfo.class.getClassLoader());
    }

	/**
	 * The image, widget-id and shortcut-key methods below skip a null bundle and otherwise
	 * delegate to ItemBundle.
	 */
	@Override
	public void clearRemoteImageSrc() {
		if(itemData == null) return;
		itemData.clearRemoteImageSrc();
	}

	@Override
	public void collectLocalImageSrc(ArrayList<ImageSrc> list) {
		if(itemData == null) return;
		itemData.collectLocalImageSrc(list);
	}

	@Override
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> list) {
		if(itemData == null) return;
		itemData.collectLocalBGImageSrc(list);
	}

	@Override
	public void collectWidgetIds(HashMap<Integer, String> ids) {
		if(itemData == null) return;
		itemData.collectWidgetIds(ids);
	}
	
	@Override
	public boolean hasExtShortCutKey(String key) {
		if(itemData == null) return false;
		return itemData.hasExtShortCutKey(key);
	}
	
	@Override
	public void collectExtShortCutKey(HashMap<String, Boolean> keyList) {
		if(itemData == null) return;
		itemData.collectExtShortCutKey(keyList);
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		// Order must match deserialize exactly: version, id, x, y, direction, scale, angle, alpha,
		// then the bundle.
		writer.writeByte(CUR_VERSION);
			
		writer.writeString(itemId);
		writer.writeFloat(posX);
		writer.writeFloat(posY);
		writer.writeByte(direction);
		writer.writeFloat(scale);
		writer.writeFloat(angle);
		writer.writeFloat(alpha);
		// ItemBundle
		writer.writePersistent(itemData);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		reader.readByte();	// ver
		
		itemId = reader.readString();
		posX = reader.readFloat();
		posY = reader.readFloat();
		direction = reader.readByte();
		scale = reader.readFloat();
		angle = reader.readFloat();
		alpha = reader.readFloat();
		
		itemData = (ItemBundle) reader.readPersistent();
		// A missing bundle becomes empty, and category is derived from the restored id because the
		// stream does not carry it.
		if(itemData == null) itemData = new ItemBundle();
		
		// Item Category 계산
		category = ItemInfo.getItemCategoryFromUid(itemId);
	}

	public static final Parcelable.Creator<RoomItemInfo> CREATOR = new Parcelable.Creator<RoomItemInfo>() {
		public RoomItemInfo createFromParcel(final Parcel in) {
			return new RoomItemInfo(in);
		}

		public RoomItemInfo[] newArray(final int size) {
			return new RoomItemInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		// Same field order as the binary form; the Parcel constructor reads it back in this
		// sequence.
		dest.writeByte(CUR_VERSION);
		
		dest.writeString(itemId);
		dest.writeFloat(posX);
		dest.writeFloat(posY);
		dest.writeByte(direction);
		dest.writeFloat(scale);
		dest.writeFloat(angle);
		dest.writeFloat(alpha);
		
		dest.writeParcelable(itemData, flags);
	}

	public RoomItemInfo(final Parcel source) {
		source.readByte();	// ver
		
		itemId = source.readString();
		posX = source.readFloat();
		posY = source.readFloat();
		direction = source.readByte();
		scale = source.readFloat();
		angle = source.readFloat();
		alpha = source.readFloat();
		
		itemData = (ItemBundle) source.readParcelable(this.getClass().getClassLoader());
		if(itemData == null)
			itemData = new ItemBundle();	//fail 이면 empty bundle 생성
		
		// Item Category 계산
		category = ItemInfo.getItemCategoryFromUid(itemId);
	}

	@Override
	public String getClassKey() {
		return CLS_KEY;
	}
	
	@Override
	public JSONObject serialize(int version)  throws JSONException {
        JSONObject jobj = ItemBundleSerializer.createJSONObject(getClassKey());

        // Fields at their defaults (direction 0, scale 1, angle 0, alpha 1, empty bundle) are left
        // out, and the JSON deserialize substitutes the same defaults. For example, scale 1 with
        // angle 30 writes "ag" but no "sc".
        try {
        	jobj.put("ii", itemId);
    		jobj.put("px", posX);
    		jobj.put("py", posY);
    		if(direction != 0)
    			jobj.put("di", direction);
    		if(scale != 1.f)
    			jobj.put("sc", scale);
    		if(angle != 0.f)
    			jobj.put("ag", angle);
    		if(alpha != 1.f)
    			jobj.put("al", alpha);
    		if(itemData != null && !itemData.isEmpty())
    			jobj.put("ex", ItemBundleSerializer.serializeBundle(itemData, version));
    		
        } catch(Throwable e) {
            // A failure while filling the object is printed and swallowed, so the caller still
            // gets the keys written before it.
            e.printStackTrace();
        }
        return jobj;
    }
	
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// "ii", "px" and "py" are required; JSONObject getters throw JSONException when one is
		// missing.
		itemId = json.getString("ii");
		posX = (float) json.getDouble("px");
		posY = (float) json.getDouble("py");
		direction = (byte) JsonHelper.getJsonInt(json, "di", 0);
		scale = JsonHelper.getJsonFloat(json, "sc", 1.f);
		angle = JsonHelper.getJsonFloat(json, "ag", 0.f);
		alpha = JsonHelper.getJsonFloat(json, "al", 1.f);
		
		// 확장 필드들
		JSONObject extobj = JsonHelper.getJsonObject(json, "ex");
		// Without an "ex" object the item gets an empty bundle rather than null.
		if(extobj != null)
			itemData = (ItemBundle) ItemBundleSerializer.deserialize(extobj);
		else
			itemData = new ItemBundle();
		
		// Item Category 계산
		category = ItemInfo.getItemCategoryFromUid(itemId);
	}
	
}
