/*
 * Holds one palette object's placement inside a container palette: four position and size floats
 * plus a scale and an angle. The same six values travel through three formats, an Android Parcel,
 * PersistentWriter/Reader streams and JSON, each after the PaletteData base fields. The two binary
 * formats write a version int of 1 before the floats. It carries no images, widgets or external
 * shortcut keys, so the collection and clear hooks leave their arguments untouched.
 */
package com.peltazo.widelauncher.launcher.object;

import android.os.Parcel;

import com.peltazo.widelauncher.data.ImageSrc;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerPaletteData extends PaletteData {

    public static final String CLS_KEY = "cd";

    /**
     * Placement values set by the six-argument constructor from ContainerPalette's left, top,
     * right and bottom arguments; their JSON keys are x, y, w and h.
     */
    protected float rx;
    protected float ry;
    protected float vw;
    protected float vh;
    protected float scale;
    protected float angle;

    @Override
    public String getClassKey() {
        return CLS_KEY;
    }

    @Override
    public PaletteDataType getDataType() {
        return PaletteDataType.ContainerData;
    }

    @Override
    public void collectExtShortCutKey(HashMap<String, Boolean> extKeys) {
        // do nothing
    }

    @Override
    public boolean hasExtShortCutKey(String extKey) {
        return false;
    }

    public float getRx() {
        return rx;
    }

    public void setRx(float rx) {
        this.rx = rx;
    }

    public float getRy() {
        return ry;
    }

    public void setRy(float ry) {
        this.ry = ry;
    }

    public float getVw() {
        return vw;
    }

    public void setVw(float vw) {
        this.vw = vw;
    }

    public float getVh() {
        return vh;
    }

    public void setVh(float vh) {
        this.vh = vh;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public ContainerPaletteData () {
    }

    /**
     * Passes 1, 1 to the PaletteData constructor and stores each value as given, with no range
     * checks and no ordering required between the box values.
     */
    public ContainerPaletteData (float rx, float ry, float vw, float vh, float scale, float angle) {
        super(1, 1);
        this.rx = rx;
        this.ry = ry;
        this.vw = vw;
        this.vh = vh;
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public void clearRemoteImageSrc() {
    }

    @Override
    public void collectLocalImageSrc(ArrayList<ImageSrc> localSrc) {
    }

    @Override
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> localSrc) {
    }

    @Override
    public void collectWidgetIds(HashMap<Integer, String> widgetIds) {
    }


    public static final Creator<ContainerPaletteData> CREATOR = new Creator<ContainerPaletteData>() {
        public ContainerPaletteData createFromParcel(Parcel source) {
            return new ContainerPaletteData(source);
        }
        public ContainerPaletteData[] newArray(int size) {
            return new ContainerPaletteData[size];
        }
    };

    /**
     * Reads the base fields, then a version int that is discarded, then the six floats. The order
     * must match writeToParcel exactly, or every later field in the parcel shifts.
     */
    public ContainerPaletteData(Parcel parcel) {
        super(parcel);

        parcel.readInt(); // version

        this.rx = parcel.readFloat();
        this.ry = parcel.readFloat();
        this.vw = parcel.readFloat();
        this.vh = parcel.readFloat();
        this.scale = parcel.readFloat();
        this.angle = parcel.readFloat();
    }

    public ContainerPaletteData(Parcel parcel, boolean isNullObject) {
        super(parcel, isNullObject);

        parcel.readInt(); // version

        this.rx = parcel.readFloat();
        this.ry = parcel.readFloat();
        this.vw = parcel.readFloat();
        this.vh = parcel.readFloat();
        this.scale = parcel.readFloat();
        this.angle = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Version marker that both Parcel constructors read and ignore; it must stay ahead of the
        // floats so that readers consume exactly one int before them.
        dest.writeInt(1);

        dest.writeFloat(this.rx);
        dest.writeFloat(this.ry);
        dest.writeFloat(this.vw);
        dest.writeFloat(this.vh);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.angle);
    }

    @Override
    public void deserialize(JSONObject jsonObject) throws JSONException {
        super.deserialize(jsonObject);

        // getDouble throws JSONException when x, y, w or h is absent, so those four keys are
        // required. The s and a keys go through JsonHelper with 1.0F passed as the fallback.
        rx = (float)jsonObject.getDouble("x");
        ry = (float)jsonObject.getDouble("y");
        vw = (float)jsonObject.getDouble("w");
        vh = (float)jsonObject.getDouble("h");
        scale = JsonHelper.getJsonFloat(jsonObject, "s", 1.0F);
        angle = JsonHelper.getJsonFloat(jsonObject, "a", 1.0F);
    }

    @Override
    public JSONObject serialize(int directive) throws JSONException {
        JSONObject jsonObject = super.serialize(directive);

        // JSONObject.put widens the float values to double, so deserialize narrows them back with
        // a cast.
        jsonObject.put("x", rx);
        jsonObject.put("y", ry);
        jsonObject.put("w", vw);
        jsonObject.put("h", vh);
        jsonObject.put("s", scale);
        jsonObject.put("a", angle);

        return jsonObject;
    }

    @Override
    public void deserialize(PersistentReader reader) throws Exception {
        super.deserialize(reader);

        // Mirrors the Parcel layout: the version int is skipped, then rx, ry, vw, vh, scale and
        // angle are read in the order serialize writes them.
        reader.readInt(); // version

        this.rx = reader.readFloat();
        this.ry = reader.readFloat();
        this.vw = reader.readFloat();
        this.vh = reader.readFloat();
        this.scale = reader.readFloat();
        this.angle = reader.readFloat();
    }

    @Override
    public void serialize(PersistentWriter writer) throws Exception {
        super.serialize(writer);

        writer.writeInt(1);

        writer.writeFloat(this.rx);
        writer.writeFloat(this.ry);
        writer.writeFloat(this.vw);
        writer.writeFloat(this.vh);
        writer.writeFloat(this.scale);
        writer.writeFloat(this.angle);
    }
}
