/*
 * Base for any item placed in a palette. It carries a placement (PaletteData), a source id, a
 * back-reference to its palette, and a runtime objId from LauncherModel that alone defines
 * equality within a class. The CREATOR dispatches on a leading type byte to six concrete
 * subclasses. The parcel, persistent and JSON forms store the source id and palette data but not
 * the objId, so each restored object draws a new one. setObjectAnimation forwards animation
 * requests to the owning palette, and a lazily created observer list is told about updates.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaletteObject implements Parcelable, JSONData, Persistable {

	/**
	 * The first byte is the PaletteObjectType ordinal; each subclass is built with typeRead true,
	 * so it continues from the version byte.
	 */
	public static final Creator<PaletteObject> CREATOR = new Creator<PaletteObject>() {
		@Override
		public PaletteObject createFromParcel(Parcel parcel) {
			PaletteObjectType paletteObjectType = PaletteObjectType.values()[parcel.readByte()];
			switch (paletteObjectType) {
			case Control:
				return new Control(parcel, true);
			case Folder:
				return new Folder(parcel, true);
			case PetPreview:
				return new PetPreview(parcel, true);
			case ShortCut:
				return new ShortCut(parcel, true);
			case Widget:
				return new Widget(parcel, true);
			case WidgetPreview:
				return new WidgetPreview(parcel, true);
			}
			return null;
		}

		@Override
		public PaletteObject[] newArray(int i) {
			return new PaletteObject[i];
		}
	};

	/**
	 * Ordinals are what the parcel and persistent forms store, and isControl depends on their
	 * order, so inserting or reordering values changes both.
	 */
	public enum PaletteObjectType {
		ShortCut,
		Widget,
		WidgetPreview,
		Control,
		Folder,
		PetPreview,
	}
	
	public enum PaletteObjectAnimation {
		Scale,
	}

	protected LauncherPalette parentPalette;
	protected PaletteData paletteData;
	/**
	 * Marks an object that addPaletteObject always copies instead of moving.
	 */
	protected boolean copyOnly;
	protected byte version;

	/**
	 * Runtime identity drawn from LauncherModel. equals and hashCode use only this, and it is
	 * drawn again on every unparcel and deserialize.
	 */
	protected long objId;
	protected String srcId;
	protected String searchKeyword;
	protected boolean isDisabled;
	protected boolean canHistory;
	/**
	 * Defaults to true, so objects are movable unless a subclass or caller clears it.
	 */
	protected boolean canMove = true;
	protected PaletteObjectAnimation objectAnimation;
	protected ArrayList<PalletObjectObserver> observers;


	public PaletteObject() {
		objId = LauncherModel.getInstance().getNewObjId();
	}

	public PaletteObject(LauncherPalette parentPalette, String srcId) {
		objId = LauncherModel.getInstance().getNewObjId();
		this.parentPalette = parentPalette;
		this.srcId = srcId;
	}

	/**
	 * Keeps the given objId instead of drawing a new one, so the result equals any object of the
	 * same class with that id.
	 */
	public PaletteObject(LauncherPalette parentPalette, long objId, String srcId) {
		this.objId = objId;
		this.parentPalette = parentPalette;
		this.srcId = srcId;
	}

	/**
	 * The version byte is stored, but objId is drawn anew rather than read, since writeToParcel
	 * does not write it.
	 */
	public PaletteObject(Parcel parcel, boolean typeRead) {
		if (!typeRead) {
			parcel.readByte();
		}
		version = parcel.readByte();
		objId = LauncherModel.getInstance().getNewObjId();
		srcId = parcel.readString();
		paletteData = parcel.readParcelable(PaletteData.class.getClassLoader());
	}

	public PaletteObject(Parcel parcel) {
		parcel.readByte();
		version = parcel.readByte();
		objId = LauncherModel.getInstance().getNewObjId();
		srcId = parcel.readString();
		paletteData = parcel.readParcelable(PaletteData.class.getClassLoader());
	}

	public abstract View createPaletteObjectView(ViewGroup parent);

	public abstract PaletteObject copy(boolean copyReal);

	public LauncherPalette getParentPalette() {
		return parentPalette;
	}

	public void setParentPalette(LauncherPalette parentPalette) {
		this.parentPalette = parentPalette;
	}

	public PaletteData getPaletteData() {
		return paletteData;
	}

	public void setPaletteData(PaletteData paletteData) {
		this.paletteData = paletteData;
	}

	public boolean isCopyOnly() {
		return copyOnly;
	}

	public void setCopyOnly(boolean copyOnly) {
		this.copyOnly = copyOnly;
	}

	public long getObjId() {
		return objId;
	}

	public String getSrcId() {
		return srcId;
	}

	public abstract PaletteObjectType getObjectType();

	/**
	 * True for the types after WidgetPreview in the enum: Control, Folder and PetPreview.
	 * ShortCut, Widget and WidgetPreview give false. For example, Folder has ordinal 4, which is
	 * above WidgetPreview's 2.
	 */
	public static boolean isControl(PaletteObjectType paletteObjectType) {
		return paletteObjectType.ordinal() > PaletteObjectType.WidgetPreview.ordinal();
	}

	/**
	 * The base class writes this value, 0, as the version byte; the version field holds whatever
	 * byte was read back.
	 */
	public byte getVersion() {
		return 0;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	
	public boolean isCanHistory() {
		return canHistory;
	}
	public void setCanHistory(boolean canHistory) {
		this.canHistory = canHistory;
	}
	
	public boolean canMove() {
		return canMove;
	}
	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}
	
	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public PaletteObjectAnimation getObjectAnimation() {
		return objectAnimation;
	}

	/**
	 * The palette is notified only when the object has a parent and the animation is non-null, so
	 * passing null just clears the field.
	 */
	public void setObjectAnimation(PaletteObjectAnimation objectAnimation) {
		this.objectAnimation = objectAnimation;
		if (parentPalette!=null && objectAnimation!=null) {
			parentPalette.startPaletteObjectAnimation(this);
		}
	}
	
	public void addObserver(PalletObjectObserver observer) {
		if (observers==null) {
			observers = new ArrayList<PalletObjectObserver>();
		}
		observers.add(observer);
	}
	
	/**
	 * The list goes back to null when it empties, so fireOnPalletObjectUpdated does no work for
	 * objects without observers.
	 */
	public void removeObserver(PalletObjectObserver observer) {
		if (observers!=null) {
			observers.remove(observer);
			if (observers.size()==0) {
				observers = null;
			}
		}
	}
	
	/**
	 * Iterates over a copy so that an observer may add or remove observers inside its callback
	 * without breaking the loop.
	 */
	public void fireOnPalletObjectUpdated() {
		if (observers!=null) {
			ArrayList<PalletObjectObserver> cloneList = new ArrayList<>(observers);
			for (PalletObjectObserver o : cloneList) {
				o.onPalletObjectUpdated(this);
			}
		}
	}

	/**
	 * Two objects are equal only when they are the same class and share an objId; hashCode hashes
	 * the same id to stay consistent.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || this.getClass() != object.getClass()) return false;
		PaletteObject that = (PaletteObject) object;
		return objId == that.objId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(objId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Layout is type byte, version byte, srcId, then paletteData via writeParcelable; the
	 * constructors read in the same order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeByte((byte) getObjectType().ordinal());
		parcel.writeByte(getVersion());
		parcel.writeString(srcId);
		parcel.writeParcelable(paletteData, i);
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeByte((byte) getObjectType().ordinal());
		writer.writeByte(getVersion());
		writer.writeString(srcId);
		writer.writePersistent(paletteData);
	}

	/**
	 * Mirrors serialize after the type byte has been used for dispatch; a new objId is drawn, as
	 * in the parcel constructors.
	 */
	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		reader.readByte();
		version = reader.readByte();
		objId = LauncherModel.getInstance().getNewObjId();
		srcId = reader.readString();
		paletteData = (PaletteData) reader.readPersistent();
	}

	/**
	 * srcId goes under "si" and the palette data under "pd", the latter only when set; deserialize
	 * leaves paletteData unchanged when "pd" is absent.
	 */
	@Override
	public JSONObject serialize(int flag) throws JSONException {
		JSONObject jsonObject = ItemBundleSerializer.createJSONObject(getClassKey());
		jsonObject.put("si", srcId);
		if (paletteData != null) {
			jsonObject.put("pd", paletteData.serialize(flag));
		}
		return jsonObject;
	}

	@Override
	public void deserialize(JSONObject jsonObject) throws JSONException {
		objId = LauncherModel.getInstance().getNewObjId();
		srcId = JsonHelper.getJsonString(jsonObject, "si");
		JSONObject pd;
		if ((pd = JsonHelper.getJsonObject(jsonObject, "pd")) != null) {
			paletteData = (PaletteData) ItemBundleSerializer.deserialize(pd);
		}
	}
	
	
	public static interface PalletObjectObserver {
		public void onPalletObjectUpdated(PaletteObject object); 
	}
}
