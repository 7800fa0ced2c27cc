/*
 * Represents a movable palette item whose content lives entirely in an ItemBundle, param. Every
 * image, widget-id and external-shortcut hook forwards to param. Each format (Parcel, persistent
 * stream and JSON) writes or reads param after the PaletteObject base fields. Views come from
 * ControlPaletteView, which can decline to be shown.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.ItemBundleSerializer;
import app.launcher.LauncherModel;

import app.launcher.palette.ControlPaletteView;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Control extends PaletteObject {

    public static final String CLS_KEY = "oc" ;

    public static final String SRC_ID_ACTIVE_ICON = "active";

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public String getClassKey() {
        return CLS_KEY;
    }

    ItemBundle param;

    public ItemBundle getParam() {
        return param;
    }

    public void setParam(ItemBundle param) {
        this.param = param;
    }

    /**
     * The forwarding hooks dereference param directly, so they require param to be set. A JSON
     * object without a "pm" entry can leave param null.
     */
    @Override
    public void clearRemoteImageSrc() {
        param.clearRemoteImageSrc();
    }

    @Override
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> localSrc) {
        param.collectLocalBGImageSrc(localSrc);
    }

    @Override
    public void collectLocalImageSrc(ArrayList<ImageSrc> localSrc) {
        param.collectLocalImageSrc(localSrc);
    }

    @Override
    public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
        param.collectWidgetIds(widgetIds);
    }

    @Override
    public void collectExtShortCutKey(HashMap<String, Boolean> extKeys) {
        param.collectExtShortCutKey(extKeys);
    }

    @Override
    public boolean hasExtShortCutKey(String extKey) {
        return param.hasExtShortCutKey(extKey);
    }

    @Override
    public PaletteObjectType getObjectType() {
        return PaletteObjectType.Control;
    }

    @Override
    public View createPaletteObjectView(ViewGroup viewGroup) {
        // isNeedRemove is checked only after setPaletteObject has bound this object. When it
        // reports true, the method returns null instead of a view, so callers must accept null.
        ControlPaletteView control = new ControlPaletteView(viewGroup.getContext());
        control.setPaletteObject(this);
        if (control.isNeedRemove()) {
            return null;
        }
        return control;
    }
    
    /**
     * Kept only in memory: none of the parcel, persistent or JSON paths write or read it, and copy
     * does not carry it.
     */
    boolean isNew;
    
    public boolean isNew() {
        return isNew;
    }
    
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
    
    public static final Creator<Control> CREATOR = new Creator<Control>() {
        public Control createFromParcel(Parcel source) {
            return new Control(source);
        }
        public Control[] newArray(int size) {
            return new Control[size];
        }
    };

    public Control() {}

    /**
     * Reads the ItemBundle with this class's loader right after the base fields, matching the
     * single writeParcelable call in writeToParcel.
     */
    public Control (Parcel parcel, boolean bNullObject)  {
        super(parcel, bNullObject);
        this.param = parcel.readParcelable(getClass().getClassLoader());
    }

    public Control (Parcel parcel) {
        super(parcel);
        this.param = parcel.readParcelable(getClass().getClassLoader());
    }

    public Control (LauncherPalette palette, String srcId, ItemBundle param)  {
        super (palette, srcId);
        this.param = param;
    }

    public Control (LauncherPalette palette, long objId, String srcId, ItemBundle param)  {
        super (palette, objId, srcId);
        this.param = param;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.param, flags);
    }

    @Override
    public PaletteObject copy(boolean createNewId) {
        // With createNewId the copy takes a fresh id from LauncherModel; otherwise it reuses
        // objId. The copy has no parent palette and shares the same param instance instead of
        // getting a new bundle.
        long newObjId = createNewId ? LauncherModel.getInstance().getNewObjId() : this.objId;
        return new Control(null, newObjId, this.srcId, this.param);
    }

    @Override
    public void serialize(PersistentWriter writer) throws Exception {
        super.serialize(writer);

        writer.writePersistent(this.param);
    }

    @Override
    public void deserialize(PersistentReader reader) throws Exception {
        super.deserialize(reader);

        // The cast assumes the stream holds an ItemBundle at this point, as serialize writes it.
        this.param = (ItemBundle)reader.readPersistent();
    }

    @Override
    public void deserialize(JSONObject jsonObject) throws JSONException {
        super.deserialize(jsonObject);

        // param
        JSONObject bundleObj = JsonHelper.getJsonObject(jsonObject, "pm");
        // The "pm" entry is optional. When it is present, a new ItemBundle replaces param; when it
        // is absent, param keeps whatever value it had.
        if (bundleObj != null) {
            this.param = new ItemBundle();
            ItemBundleSerializer.deserializeBundle(this.param, bundleObj);
        }
    }

    @Override
    public JSONObject serialize(int directive) throws JSONException {
        JSONObject jsonObject = super.serialize(directive);

        // param
        if (param!=null) {
            jsonObject.put("pm", ItemBundleSerializer.serializeBundle(param, directive));
        }

        return jsonObject;
    }
}
