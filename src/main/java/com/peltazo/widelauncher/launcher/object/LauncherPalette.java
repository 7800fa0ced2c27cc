/*
 * Holds an ordered list of palette objects and keeps each object's back-reference to its palette
 * in step as objects are added, moved between palettes or removed. addPaletteObject and
 * removePaletteObject do the moving and report each change to one optional PaletteEventListener.
 * When the palette sits inside a Folder, they also update that folder and may dissolve it. The
 * list is written three ways: to a Parcel and to a PersistentWriter as a type byte followed by the
 * objects, and to JSON under the key "ol". Every read path ends by re-pointing the objects at this
 * palette.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.ItemBundleSerializer;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.peltazo.widelauncher.data.ImageSrc;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.ui.FileUtil;
import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LauncherPalette implements Parcelable, JSONData, Persistable {
	
	public enum PaletteType {
		Tile,
		Container,
	}

	/**
	 * The leading byte is the PaletteType ordinal written by writeToParcel. Only Tile is rebuilt,
	 * as a TilePalette told that the byte is already consumed; any other ordinal gives null. A
	 * byte outside the enum range throws from the array lookup.
	 */
	public static final Creator<LauncherPalette> CREATOR = new Creator<LauncherPalette>() {
		@Override
		public LauncherPalette createFromParcel(Parcel parcel) {
			PaletteType paletteType = PaletteType.values()[parcel.readByte()];
			switch (paletteType) {
			case Tile:
				return new TilePalette(parcel, true);
			}
			return null;
		}

		@Override
		public LauncherPalette[] newArray(int i) {
			return new LauncherPalette[i];
		}
	};

	/**
	 * Objects in insertion order. hasPaletteObject tests membership by identity, but removal goes
	 * through ArrayList.remove, which uses PaletteObject.equals (same class and objId).
	 */
	protected ArrayList<PaletteObject> paletteObjects = new ArrayList<PaletteObject>();
	/**
	 * Set when this palette is the content of a folder; removePaletteObject then mirrors removals
	 * into that folder.
	 */
	protected Folder parentFolder;
	protected PaletteEventListener eventListener;
	protected Integer paletteColor;	
	/**
	 * When true, objects dragged out of this palette are copied rather than taken away, unless
	 * isBothLauncherPalette holds.
	 */
	protected boolean blockRemove;
	/**
	 * When true, re-adding an object already here removes it and appends it again, moving it to
	 * the end of the list, instead of only firing an update.
	 */
	protected boolean addOnMove;
	protected int tag;
	
	protected boolean showTitle;
	protected boolean isVPMode;
	
	

	public LauncherPalette() {
	}

	public LauncherPalette(boolean showTitle) {
		this.showTitle = showTitle;
	}
	
	/**
	 * typeRead tells whether the CREATOR already consumed the type byte; the layout after it must
	 * match writeToParcel.
	 */
	public LauncherPalette(Parcel parcel, boolean typeRead) {
		if (!typeRead) {
			parcel.readByte();
		}
		this.paletteObjects = parcel.createTypedArrayList(PaletteObject.CREATOR);
		setParentPalette();
	}

	public LauncherPalette(Parcel parcel) {
		parcel.readByte();
		this.paletteObjects = parcel.createTypedArrayList(PaletteObject.CREATOR);
		setParentPalette();
	}

	public abstract ViewGroup createPaletteView(ViewGroup parent);

	/**
	 * Returns the object actually placed, which can be a copy. A copy-only object is always copied
	 * first. An object owned by a remove-blocking palette is copied instead of taken, unless both
	 * palettes pass isBothLauncherPalette. For example, dragging from a blocking palette into
	 * another leaves the original in place and adds a copy here.
	 */
	public PaletteObject addPaletteObject(PaletteObject paletteObject, PaletteData paletteData) {
		if (paletteObject.isCopyOnly()) {
			paletteObject = paletteObject.copy(true);
		}
		LauncherPalette oldPalette = paletteObject.getParentPalette();
		if (oldPalette != null && oldPalette != this) {
			if (!oldPalette.isBlockRemove() || isBothLauncherPalette(oldPalette)) {
				oldPalette.removePaletteObject(paletteObject);
			} else {
				paletteObject = paletteObject.copy(true);
			}
		}

		// Computed before setParentPalette so that the same instance already in the list counts as
		// an update, not a new add.
		boolean newObject = !hasPaletteObject(paletteObject);

		paletteObject.setPaletteData(paletteData);
		paletteObject.setParentPalette(this);
		
		if (newObject) {
			paletteObjects.add(paletteObject);
			fireOnPaletteObjectAdded(paletteObject);
		} else {
			if (addOnMove) {
				// Removing then recursing re-enters with the object now absent, so the second call
				// takes the add branch and fires added; the palette data was already set above.
				removePaletteObject(paletteObject);
				addPaletteObject(paletteObject, paletteObject.getPaletteData());
			} else {
				fireOnPaletteObjectUpdated(paletteObject);
			}
		}
		return paletteObject;
	}

	public void removePaletteObject(PaletteObject paletteObject) {
		paletteObjects.remove(paletteObject);
		fireOnPaletteObjectRemoved(paletteObject);
		// Inside a folder, the removal is mirrored there. If auto-shrink is allowed and exactly
		// one object remains, the folder is dissolved. For example, removing one of two items
		// moves the survivor to the folder's parent palette at the folder's palette data, removes
		// the folder and gives the survivor the Scale animation.
		if (parentFolder != null) {
			parentFolder.removePaletteObject(paletteObject);
			int size = parentFolder.getObjects().size();
			if (!parentFolder.isBlockAutoShrink() && size == 1) {
				LauncherPalette parentOfParent = parentFolder.getParentPalette();
				PaletteObject only = parentFolder.getObjects().get(0);
				parentOfParent.addPaletteObject(only, parentFolder.getPaletteData());
				parentOfParent.removePaletteObject(parentFolder);

				// Set after the move so the survivor's parent is already the outer palette, which
				// is the one asked to start the animation.
				only.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
			}
		}
	}

	/**
	 * Compares references only, so a different instance with the same objId is not found here even
	 * though equals would match it.
	 */
	public boolean hasPaletteObject(PaletteObject paletteObject) {
		for (PaletteObject p : paletteObjects) {
			if (p == paletteObject) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasExtShortCutKey(String dataKey) {
		for (PaletteObject p : paletteObjects) {
			if (p.hasExtShortCutKey(dataKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Climbs from oldPalette through each enclosing folder to the outermost palette, then requires
	 * both this palette's tag and that outer palette's tag to be 5. This palette's own tag is used
	 * as is, without climbing.
	 */
	public boolean isBothLauncherPalette(LauncherPalette oldPalette) {
		if (oldPalette.parentFolder!=null && oldPalette.parentFolder.getParentPalette()!=null) {
			return isBothLauncherPalette(oldPalette.parentFolder.getParentPalette());
		}

		return tag==5 && oldPalette.getTag()==5;
	}

	public void fireOnPaletteObjectAdded(PaletteObject paletteObject) {
		if (eventListener != null) {
			eventListener.onPaletteObjectAdded(paletteObject);
		}
	}

	public void fireOnPaletteObjectRemoved(PaletteObject paletteObject) {
		if (eventListener != null) {
			eventListener.onPaletteObjectRemoved(paletteObject);
		}
	}

	public void fireOnPaletteObjectUpdated(PaletteObject paletteObject) {
		if (eventListener != null) {
			eventListener.onPaletteObjectUpdated(paletteObject);
		}
	}
	
	public void startPaletteObjectAnimation(PaletteObject paletteObject) {
		if (eventListener != null) {
			eventListener.onPaletteObjectNeedAnimation(paletteObject);
		}
	}
	
	public LauncherPalette copy() {
		return (LauncherPalette) FileUtil.copyParcelable(this, LauncherPalette.class.getClassLoader());
	}

	public abstract PaletteType getPaletteType();

	public PaletteEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(PaletteEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public ArrayList<PaletteObject> getPaletteObjects() {
		return paletteObjects;
	}
	
	public void setParentFolder(Folder parentFolder) {
		this.parentFolder = parentFolder;
	}
	
	public Folder getParentFolder() {
		return parentFolder;
	}
	
	public Integer getPaletteColor() {
		return paletteColor;
	}
	
	public void setPaletteColor(Integer paletteColor) {
		this.paletteColor = paletteColor;
	}

	/**
	 * Re-links every contained object to this palette; needed after each read because the parcel,
	 * persistent and JSON forms do not carry the back-reference.
	 */
	public void setParentPalette() {
		if (paletteObjects==null) {
			return;
		}
		for (PaletteObject po : paletteObjects) {
			po.setParentPalette(this);
		}
	}
	
	public boolean isBlockRemove() {
		return blockRemove;
	}
	
	public void setBlockRemove(boolean blockRemove) {
		this.blockRemove = blockRemove;
	}
	
	public boolean isAddOnMove() {
		return addOnMove;
	}
	
	public void setAddOnMove(boolean addOnMove) {
		this.addOnMove = addOnMove;
	}
	
	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public int getTag() {
		return tag;
	}
	
	public boolean isShowTitle() {
		return showTitle;
	}
	
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isVPMode() {
		return isVPMode;
	}
	
	public void setVPMode(boolean isVPMode) {
		this.isVPMode = isVPMode;
	}
	
	public interface PaletteEventListener{
		public void onPaletteObjectAdded(PaletteObject paletteObject);
		public void onPaletteObjectRemoved(PaletteObject paletteObject);
		public void onPaletteObjectUpdated(PaletteObject paletteObject);
		public void onPaletteObjectNeedAnimation(PaletteObject paletteObject);
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Layout is one byte of the PaletteType ordinal, then the typed object list; reordering the
	 * enum changes the meaning of stored bytes.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeByte((byte) getPaletteType().ordinal());
		parcel.writeTypedList(paletteObjects);
	}

	@Override
	public void serialize(PersistentWriter writer) throws Exception {
		writer.writeByte((byte) getPaletteType().ordinal());
		writer.writePersistentArrayList(paletteObjects);
	}

	@Override
	public void deserialize(PersistentReader reader) throws Exception {
		// The type byte was already used to pick the subclass, so it is only skipped; the list
		// read replaces the current one.
		reader.readByte();
		paletteObjects = reader.readPersistentArrayList();
		setParentPalette();
	}

	/**
	 * The "ol" array is omitted for an empty palette, which deserialize treats the same as having
	 * no objects.
	 */
	@Override
	public JSONObject serialize(int flag) throws JSONException {
		JSONObject jsonObject = ItemBundleSerializer.createJSONObject(getClassKey());
		if (paletteObjects.size()>0) {
			JSONArray objectsArray = new JSONArray();
			for (PaletteObject po : paletteObjects) {
				objectsArray.put(po.serialize(flag));
			}
			jsonObject.put("ol", objectsArray);
		}
		return jsonObject;
	}

	@Override
	public void deserialize(JSONObject jsonObject) throws JSONException {
		JSONArray objectsArray;
		if ((objectsArray=JsonHelper.getJsonArray(jsonObject, "ol"))!=null) {
			for(int i=0;i<objectsArray.length();i++) {
				PaletteObject po = (PaletteObject) ItemBundleSerializer.deserialize(objectsArray.getJSONObject(i));
				if (po!=null) {
					paletteObjects.add(po);
				}
			}
		}
		setParentPalette();
	}

	/**
	 * Each collect and clear method below delegates to every contained object in list order and
	 * adds nothing of its own.
	 */
	@Override
	public void collectLocalImageSrc(ArrayList<ImageSrc> imageSrcs) {
		for (PaletteObject p : paletteObjects) {
			p.collectLocalImageSrc(imageSrcs);
		}
	}

	@Override
	public void collectLocalBGImageSrc(ArrayList<ImageSrc> imageSrcs) {
		for (PaletteObject p : paletteObjects) {
			p.collectLocalBGImageSrc(imageSrcs);
		}
	}

	@Override
	public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
		for (PaletteObject p : paletteObjects) {
			p.collectWidgetIds(widgetIds);
		}
	}

	@Override
	public void collectExtShortCutKey(HashMap<String, Boolean> dataKeys) {
		for (PaletteObject p : paletteObjects) {
			p.collectExtShortCutKey(dataKeys);
		}
	}

	@Override
	public void clearRemoteImageSrc() {
		for (PaletteObject p : paletteObjects) {
			p.clearRemoteImageSrc();
		}
	}

}
