/*
 * Places a pet preview on a launcher palette, tied to one pet record by that record's id. The
 * binary writer, JSON and Parcel paths each store only the pet id after the base fields. Each
 * matching read path looks the record up again through the RawDataManager singleton, so the pet
 * data must be loaded there before restoring. The view it builds is a PetPreviewView bound back to
 * this object. The image, widget-id and shortcut-key collectors add nothing for it.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.LauncherModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.pet.data.RawDataPet;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.resource.RawDataManager;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PetPreview extends PaletteObject {



    public static final String CLS_KEY = "pp";


    /**
     * Only this record's id is persisted; on restore the field is replaced by whatever findPetData
     * returns for that id.
     */
    protected RawDataPet rawDataPet;


    @Override
    public String getClassKey() { return CLS_KEY; }

    @Override
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> srcs) {}
    @Override
    public void collectWidgetIds(HashMap<Integer, String> hashMap) {}

    /**
     * Leaves rawDataPet null until one of the deserialize calls fills it in.
     */
    public PetPreview() { }
    public PetPreview(LauncherPalette parent, long objId, RawDataPet rawData, String srcId)
    {
        super(parent, objId, srcId);
        rawDataPet = rawData;
    }

    public PetPreview(LauncherPalette parent, RawDataPet rawData, String srcId)
    {
        super(parent, srcId);
        rawDataPet = rawData;
    }


    @Override
    public PaletteObjectType getObjectType() { return PaletteObjectType.PetPreview; }
    public RawDataPet getRawDataPet() { return rawDataPet;}


    @Override
    public void clearRemoteImageSrc() {

    }

    @Override
    public void collectLocalImageSrc(ArrayList<ImageSrc> imageSrcs) {

    }

    @Override
    public void serialize(PersistentWriter persistentWriter) throws Exception {
        super.serialize(persistentWriter);
        // Written after the base fields, so deserialize must read the base first and then this one
        // string, in the same order.
        persistentWriter.writeString(this.rawDataPet.getObjId());
    }

    @Override
    public void deserialize(PersistentReader persistentReader) throws Exception {
        super.deserialize(persistentReader);
        this.rawDataPet = RawDataManager.getInstance().findPetData(persistentReader.readString());
    }

    @Override
    public JSONObject serialize(int extra) throws JSONException {
        JSONObject objJson = super.serialize(extra);
        // Key "pi" holds the pet id, and the JSON deserialize below reads the same key back.
        objJson.put("pi", this.rawDataPet.getObjId());
        return objJson;
    }

    @Override
    public void deserialize(JSONObject objJson) throws JSONException {
        super.deserialize(objJson);

        String provider = JsonHelper.getJsonString(objJson,"pi");
        this.rawDataPet = RawDataManager.getInstance().findPetData(provider);

    }

    @Override
    public boolean hasExtShortCutKey(String key) {
        return false;
    }

    @Override
    public View createPaletteObjectView(ViewGroup parent) {
        PetPreviewView view = new PetPreviewView(parent.getContext());
        view.setPetPreview(this);
        return view;
    }

    @Override
    public PaletteObject copy(boolean isNewCopy) {

        // A plain copy keeps the same objId; a new copy asks LauncherModel for a fresh id so it
        // gets its own identity.
        long newObjId = this.objId;
        if(isNewCopy) {
            LauncherModel model = LauncherModel.getInstance();
            newObjId = model.getNewObjId();
        }

        // The copy has no parent palette and shares the same RawDataPet reference rather than a
        // clone.
        PetPreview copied = new PetPreview(null, newObjId, rawDataPet, this.srcId);
        return copied;
    }

    @Override
    public void collectExtShortCutKey(HashMap<String, Boolean> shortCutKeys) {

    }

    public static final Parcelable.Creator<PetPreview> CREATOR = new Parcelable.Creator<PetPreview>() {
        @Override
        public PetPreview createFromParcel(Parcel source) {return new PetPreview(source);}

        @Override
        public PetPreview[] newArray(int size) {
            return new PetPreview[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Parcel order mirrors serialize, with base fields first and then the pet id string that
        // both Parcel constructors read back.
        out.writeString(this.rawDataPet.getObjId());
    }

    public PetPreview(Parcel in, boolean readBaseFromChild) {
        super(in, readBaseFromChild);

        this.rawDataPet = RawDataManager.getInstance().findPetData(in.readString());
    }

    public PetPreview(Parcel in) {
        super(in);
        this.rawDataPet = RawDataManager.getInstance().findPetData(in.readString());
    }

}
