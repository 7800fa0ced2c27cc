/*
 * Models a folder on a launcher palette: a name, a color, a custom-look flag, an optional image
 * and an ordered list of child palette objects. Resource queries pass to the children in list
 * order, and two of the image hooks also handle the folder's own image. Changes made through
 * setName, addPaletteObject and removePaletteObject call fireFolderChanged, which notifies the
 * parent palette and broadcasts EVTID_FOLDER_CHANGED; the other setters notify no one. State is
 * saved through a Parcel, the persistent stream and JSON, each after the PaletteObject base
 * fields.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;

import app.folder.FolderView;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.ImageSrc;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.launcher.LauncherHelper;

public class Folder extends PaletteObject {

    public static final String CLS_KEY = "of";

    @Override
    public String getClassKey() {
        return CLS_KEY;
    }

    protected String name;
    protected int color;
    protected boolean useCustom;
    protected ArrayList<PaletteObject> objects = new ArrayList<>();
    /**
     * Held only in memory; none of the parcel, persistent or JSON paths include it.
     */
    protected boolean blockAutoShrink;
    protected ImageSrc folderImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        
        fireFolderChanged();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ArrayList<PaletteObject> getObjects() {
        return objects;
    }

    /**
     * Replaces the list reference without firing any change event, unlike addPaletteObject.
     */
    public void setObjects(ArrayList<PaletteObject> objects) {
        this.objects = objects;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public boolean isBlockAutoShrink() {
        return blockAutoShrink;
    }

    public void setBlockAutoShrink(boolean blockAutoShrink) {
        this.blockAutoShrink = blockAutoShrink;
    }

    public ImageSrc getFolderImage() {
        return folderImage;
    }

    public void setFolderImage(ImageSrc folderImage) {
        this.folderImage = folderImage;
    }

    @Override
    public void collectExtShortCutKey(HashMap<String, Boolean> extKeys) {
        for (PaletteObject paletteObject : objects) {
            paletteObject.collectExtShortCutKey(extKeys);
        }
    }

    @Override
    public boolean hasExtShortCutKey(String extKey) {
        // Stops at the first child that reports the key; an empty folder returns false.
        for (PaletteObject paletteObject : objects) {
            if (paletteObject.hasExtShortCutKey(extKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearRemoteImageSrc() {
        for (PaletteObject paletteObject : objects) {
            paletteObject.clearRemoteImageSrc();
        }
        // Drops only the remote URL of the folder image, after the children are cleared; a null
        // image is skipped.
        if (this.folderImage != null) {
            this.folderImage.setRemoteUrl(null);
        }
    }

    @Override
    public void collectLocalImageSrc(ArrayList<ImageSrc> localSrc) {
        for (PaletteObject paletteObject : objects) {
            paletteObject.collectLocalImageSrc(localSrc);
        }
        // Children are gathered first, so their sources come before the folder's own image in
        // localSrc. The image is added only when it is a local URL.
        if (this.folderImage != null && this.folderImage.isLocalUrl()) {
            localSrc.add(this.folderImage);
        }
    }

    @Override
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> localSrc) {
        // Only children contribute background sources; the folder image is not added here.
        for (PaletteObject paletteObject : objects) {
            paletteObject.collectLocalBGImageSrc(localSrc);
        }
    }

    @Override
    public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
        for (PaletteObject paletteObject : objects) {
            paletteObject.collectWidgetIds(widgetIds);
        }
    }

    @Override
    public byte getVersion() {
        // The Parcel constructors gate on the stored version: at least 1 reads useCustom, and at
        // least 3 also reads folderImage. A parcel with a lower version therefore yields only the
        // name, color and children.
        return 3;
    }

    @Override
    public PaletteObjectType getObjectType() {
        return PaletteObjectType.Folder;
    }

    /**
     * Appends the object, then fires the inherited object-updated callback before the
     * folder-change notification. Duplicates are not checked, and ArrayList.remove takes out only
     * the first equal entry.
     */
    public void addPaletteObject(PaletteObject palette) {
        objects.add(palette);
        fireOnPalletObjectUpdated();
        fireFolderChanged();
    }
    
    public void removePaletteObject(PaletteObject palette) {
        objects.remove(palette);
        fireOnPalletObjectUpdated();
        fireFolderChanged();
    }

    public FolderView folderView;

    @Override
    public View createPaletteObjectView(ViewGroup viewGroup) {
        LauncherPalette palette = this.getParentPalette();
        // A folder without a parent palette gets vpMode false. Each call builds a new FolderView
        // and overwrites the public folderView field with it.
        boolean vpMode = palette == null ? false : palette.isVPMode();

        folderView = new FolderView(viewGroup.getContext(), vpMode);
        folderView.setPaletteObject(this);
        return folderView;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    public Folder() {}

    public Folder (Parcel parcel, boolean bNullObject)  {
        super(parcel, bNullObject);
        this.name = parcel.readString();
        this.color = parcel.readInt();
        // Rebuilds the children through PaletteObject.CREATOR, matching writeTypedList in
        // writeToParcel.
        this.objects = parcel.createTypedArrayList(PaletteObject.CREATOR);
        // writeToParcel always emits useCustom and folderImage, so these version checks skip
        // fields only for parcels whose stored version is lower.
        if (this.version >= 1) {
            this.useCustom = parcel.readByte()==1;
            if (this.version >= 3) {
                this.folderImage = parcel.readParcelable(ImageSrc.class.getClassLoader());
            }
        }
    }

    public Folder (Parcel parcel) {
        super(parcel);
        this.name = parcel.readString();
        this.color = parcel.readInt();
        this.objects = parcel.createTypedArrayList(PaletteObject.CREATOR);
        if (this.version >= 1) {
            this.useCustom = parcel.readByte()==1;
            if (this.version >= 3) {
                this.folderImage = parcel.readParcelable(ImageSrc.class.getClassLoader());
            }
        }
    }

    public Folder (LauncherPalette palette, String srcId, String name, int color, boolean useCustom, ImageSrc folderImage)  {
        super (palette, srcId);
        this.name = name;
        this.color = color;
        this.useCustom = useCustom;
        this.folderImage = folderImage;
    }

    public Folder (LauncherPalette palette, long objId, String srcId, String name, int color, boolean useCustom, ImageSrc folderImage)  {
        super (palette, objId, srcId);
        this.name = name;
        this.color = color;
        this.useCustom = useCustom;
        this.folderImage = folderImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.name);
        dest.writeInt(this.color);
        dest.writeTypedList(this.objects);
        dest.writeByte((byte)(this.useCustom ? 1 : 0));
        dest.writeParcelable(this.folderImage, flags);
    }

    @Override
    public PaletteObject copy(boolean createNewId) {
        long newObjId = createNewId ? LauncherModel.getInstance().getNewObjId() : this.objId;
        // Shallow copy: the new folder has no parent palette, holds the same child objects in a
        // new list and shares the same ImageSrc instance.
        Folder folder = new Folder(null, newObjId, this.srcId, this.name, this.color, useCustom, this.folderImage);
        folder.getObjects().addAll(objects);
        return folder;
    }

    @Override
    public void serialize(PersistentWriter writer) throws Exception {
        super.serialize(writer);

        writer.writeString(this.name);
        writer.writeInt(this.color);
        // The persistent layout is read back without version checks, in exactly this order: name,
        // color, children, the useCustom byte, then the image.
        writer.writePersistentArrayList(this.objects);
        writer.writeByte((byte)(this.useCustom ? 1 : 0));
        writer.writePersistent(this.folderImage);
    }

    @Override
    public void deserialize(PersistentReader reader) throws Exception {
        super.deserialize(reader);

        this.name = reader.readString();
        this.color = reader.readInt();
        this.objects = reader.readPersistentArrayList();
        this.useCustom = reader.readByte()==1;
        this.folderImage = (ImageSrc)reader.readPersistent();
    }

    @Override
    public void deserialize(JSONObject jsonObject) throws JSONException {
        super.deserialize(jsonObject);

        // name
        this.name = JsonHelper.getJsonString(jsonObject, "nm");

        // color
        this.color = jsonObject.getInt("cl");

        // uc
        this.useCustom = "1".equals(JsonHelper.getJsonString(jsonObject, "uc"));

        // Each entry of ol is rebuilt by ItemBundleSerializer and cast to PaletteObject. Null
        // results are skipped, and the children are appended to the existing list instead of
        // replacing it.
        JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "ol");
        if (jsonArray != null) {
            int sourceIndex, sourceLength;
            for (sourceIndex = 0, sourceLength = jsonArray.length(); sourceIndex < sourceLength; sourceIndex++) {
                JSONObject childJsonObject = jsonArray.getJSONObject(sourceIndex);
                PaletteObject childPaletteObject = (PaletteObject)ItemBundleSerializer.deserialize(childJsonObject);
                if (childPaletteObject != null) {
                    this.objects.add(childPaletteObject);
                }
            }
        }

        // folderImage
        String folderImageUrl = JsonHelper.getJsonString(jsonObject, "url");
        // JSON carries only the URL, so the image is rebuilt as new ImageSrc(url, 0).
        if (folderImageUrl != null) {
            this.folderImage = new ImageSrc(folderImageUrl, 0);
        }
    }

    @Override
    public JSONObject serialize(int directive) throws JSONException {
        JSONObject jsonObject = super.serialize(directive);

        // name
        if(this.name!=null) {
            jsonObject.put("nm", this.name);
        }

        // color
        jsonObject.put("cl", this.color);

        // uc
        if (this.useCustom) {
            jsonObject.put("uc", "1");
        }

        // list
        if (this.objects.size()>0) {
            JSONArray subObjectsArray = new JSONArray();
            for (PaletteObject paletteObject : this.objects) {
                subObjectsArray.put(paletteObject.serialize(directive));
            }
            jsonObject.put("ol", subObjectsArray);
        }

        // folderImage
        if (this.folderImage != null) {
            jsonObject.put("url", this.folderImage.getUrl());
        }

        return jsonObject;
    }

    /**
     * Notifies the parent palette when there is one, then always dispatches EVTID_FOLDER_CHANGED
     * with this folder through the shared EventDispatcher.
     */
    public void fireFolderChanged() {
        LauncherPalette palette = this.parentPalette;
        if (palette != null) {
            palette.fireOnPaletteObjectUpdated(this);
        }

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FOLDER_CHANGED, this);
    }
}
