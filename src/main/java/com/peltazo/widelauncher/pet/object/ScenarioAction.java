/*
 * Describes one step of a pet scenario: which actions to play, where to place the pet, how long
 * the step lasts, speech balloons, scale, a sound and optional state, UI and direction strings.
 * Instances are built from a JSON scenario definition and carried either in an Android Parcel or
 * in the app's persistence stream. Both binary writers emit a "v2" tag and then the same field
 * order, and the Parcel constructor and deserialize read that order back, so a field change must
 * be made in all four places. Getters expose the values, and getDuration draws a random length
 * when a range is set.
 */
package com.peltazo.widelauncher.pet.object;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualavik.appframework.base.AppBase;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import app.pet.resource.PositionMode;
import app.pet.resource.PetResourceLoader;
import app.pet.resource.ScenarioActionCreator;

import app.ui.TextHelper;
import app.ui.JsonHelper;
import app.ui.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioAction implements Parcelable, Persistable {

    public static final Parcelable.Creator CREATOR = new ScenarioActionCreator();

    /**
     * After the JSON or Parcel constructor or deserialize this is an empty array rather than null
     * when no ids are given; toString, serialize and writeToParcel iterate it without a null
     * check.
     */
    public String[] actionIds;

    public String category;

    /**
     * ObjBase and ScreenBase need a non-null position, which the JSON constructor enforces.
     */
    public PositionMode positionMode;

    public Point position;

    public String targetItemType;

    public long duration;

    /**
     * Left null rather than an empty array when there are no balloons, so callers of getBalloons
     * must check for null.
     */
    public PetBalloon[] balloons;

    /**
     * Kept within 0 to 10 inclusive by validateScale, which runs after every load path.
     */
    public float scaleX, scaleY;

    public String sound;

    public long soundDelay;

    public String stateAction;

    /**
     * Text of the form "min-max" or a single number; when set, getDuration uses it instead of
     * duration.
     */
    public String durationRange;

    public String uiCmd;

    public String direction;

    public ScenarioAction() {
    }

    /**
     * Parses one scenario step and throws JSONException when it names neither an action nor a
     * category, or when a position-based mode has no "pos".
     */
    public ScenarioAction(JSONObject json) throws JSONException {
        // "actionNo" is accepted as an alternative key when "actionId" is absent.
        String sIds = JsonHelper.getJsonString(json, "actionId");
        if (sIds == null)
            sIds = JsonHelper.getJsonString(json, "actionNo");
        // For example, "12,15" becomes {"12","15"}, while a missing or empty value gives an empty
        // array.
        actionIds = TextHelper.isEmpty(sIds) ? new String[0] : sIds.split(",");
        this.category = JsonHelper.getJsonString(json, "category");

        if (actionIds.length == 0 && TextHelper.isEmpty(this.category))
            throw new JSONException("Invalid JSON Format!!");

        try {
            // "posMode" is 1-based in JSON, so 1 selects the first constant; the default of
            // Random.ordinal()+1 maps back to Random, and an out-of-range number throws inside the
            // try and falls back to Random.
            positionMode = PositionMode.values()[JsonHelper.getJsonInt(json, "posMode", PositionMode.Random.ordinal() + 1) - 1];
        }
        catch (Throwable th) {
            positionMode = PositionMode.Random;
        }
        position = JsonHelper.getJsonPoint(json, "pos", null);

        if ((positionMode == PositionMode.ObjBase || positionMode == PositionMode.ScreenBase) && position == null) {
            throw new JSONException("Invalid JSON Format!!");
        }

        targetItemType = JsonHelper.getJsonString(json, "targetType");
        duration = JsonHelper.getJsonLong(json, "duration", 0);
        JSONArray balloonsJson = JsonHelper.getJsonArray(json, "balloons");
        int nBalloons = (balloonsJson == null ? 0 : balloonsJson.length());
        // With zero balloons the array is not created and balloons stays null.
        if (nBalloons > 0 ) {
            balloons = new PetBalloon[nBalloons];
            for (int i = 0; i < balloonsJson.length(); i++) {
                JSONObject obj = JsonHelper.getJsonObject(balloonsJson, i);
                balloons[i] = new PetBalloon(obj);
            }
        }

        scaleX = JsonHelper.getJsonFloat(json, "scaleX", 1.0f);
        scaleY = JsonHelper.getJsonFloat(json, "scaleY", 1.0f);
        validateScale();

        sound = JsonHelper.getJsonString(json, "sound", null);
        soundDelay = JsonHelper.getJsonLong(json, "soundDelay", 0);
        stateAction = JsonHelper.getJsonString(json, "stateAction");
        // An empty string is turned into null for stateAction, durationRange and direction, but
        // not for sound or uiCmd.
        if (stateAction != null && stateAction.length() == 0)
            stateAction = null;

        durationRange = JsonHelper.getJsonString(json, "durationRange", null);
        if (durationRange != null && durationRange.length() == 0)
            durationRange = null;

        uiCmd = JsonHelper.getJsonString(json, "uiCmd", null);

        direction = JsonHelper.getJsonString(json, "direction", null);
        if (direction != null && direction.length() == 0)
            direction = null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public ScenarioAction(Parcel in) {
        // Versioned data starts with a "v" tag; older data starts directly with the action ids
        String version = in.readString();
        String sIds;
        // If the first string does not start with "v", it is taken as the id list itself, and
        // stateAction and durationRange are then not read.
        if (version != null && version.startsWith("v")) {
            sIds = in.readString();
        }
        else {
            sIds = version;
            version = null;
        }
        actionIds = TextHelper.isEmpty(sIds) ? new String[0] : sIds.split(",");

        category = in.readString();

        try {
            // Unlike JSON, the Parcel stores the 0-based ordinal; an unknown value falls back to
            // Random.
            positionMode = PositionMode.values()[in.readInt()];
        }
        catch (Throwable th) {
            positionMode = PositionMode.Random;
        }

        // A presence byte of 0 means no position; otherwise x and y follow as two ints.
        if (in.readByte() == 0)
            position = null;
        else {
            position = new Point();
            position.x = in.readInt();
            position.y = in.readInt();
        }

        targetItemType = in.readString();
        duration = in.readLong();

        // The count is written even when zero, and the typed array follows only when the count is
        // positive.
        int nBalloons = in.readInt();
        if (nBalloons > 0) {
            balloons = new PetBalloon[nBalloons];
            in.readTypedArray(balloons, PetBalloon.CREATOR);
        }

        scaleX = in.readFloat();
        scaleY = in.readFloat();
        validateScale();
        sound = in.readString();
        soundDelay = in.readLong();
        if (version != null) {
            stateAction = in.readString();
            // The digits after "v" give the format number, for example "v2" gives 2, which is the
            // lowest that carries durationRange.
            int ver = Integer.valueOf(version.substring(1));
            if (ver >= 2)
                durationRange = in.readString();
        }

        uiCmd = in.readString();
        direction = in.readString();
    }

    /**
     * Logs and then throws via the division when either scale is below 0 or above 10, so a load
     * path that calls it fails instead of keeping the bad value.
     */
    public final void validateScale() {
        if (scaleX < 0.f || scaleX > 10.f || scaleY < 0.f || scaleY > 10.f) {
            AppLogger.writeLog("Scale Error!!");
            // Division by zero throws an ArithmeticException to abort on an invalid scale
            AppLogger.writeLog("" + 10 / 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void deserialize(PersistentReader reader) throws Exception {
        // Mirror of the Parcel constructor for the persistence stream; the order must match
        // serialize.
        String version = reader.readString();
        String sIds;
        if (version != null && version.startsWith("v")) {
            sIds = reader.readString();
        }
        else {
            sIds = version;
            version = null;
        }
        actionIds = TextHelper.isEmpty(sIds) ? new String[0] : sIds.split(",");

        category = reader.readString();

        try {
            positionMode = PositionMode.values()[reader.readInt()];
        }
        catch (Throwable th) {
            positionMode = PositionMode.Random;
        }

        if (reader.readByte() == 0)
            position = null;
        else {
            position = new Point();
            position.x = reader.readInt();
            position.y = reader.readInt();
        }

        targetItemType = reader.readString();
        duration = reader.readLong();

        int nBalloons = reader.readInt();
        if (nBalloons > 0) {
            balloons = new PetBalloon[nBalloons];
            for (int i = 0; i < nBalloons; i++) {
                // Each balloon is read back as a persistent object and cast, matching
                // writePersistent in serialize.
                balloons[i] = (PetBalloon)reader.readPersistent();
            }
        }

        scaleX = reader.readFloat();
        scaleY = reader.readFloat();
        validateScale();
        sound = reader.readString();
        soundDelay = reader.readLong();

        if (version != null) {
            stateAction = reader.readString();
            int ver = Integer.valueOf(version.substring(1));
            if (ver >= 2)
                durationRange = reader.readString();
        }

        uiCmd = reader.readString();
        direction = reader.readString();
    }

    @Override
    public void serialize(PersistentWriter writer) throws Exception {
        // Always writes the "v2" tag, so readers take the versioned branch and read stateAction
        // and durationRange.
        writer.writeString("v2");

        // The ids go out as one comma-joined string from toString, which the readers split again.
        writer.writeString(toString());

        writer.writeString(category);
        writer.writeInt(positionMode.ordinal());
        if (position == null)
            writer.writeByte((byte) 0);
        else {
            writer.writeByte((byte) 1);
            writer.writeInt(position.x);
            writer.writeInt(position.y);
        }

        writer.writeString(targetItemType);
        writer.writeLong(duration);

        // A null balloon array is written as a count of 0 with no entries.
        int nBalloons = (balloons == null ? 0 : balloons.length);
        writer.writeInt(nBalloons);
        for (int i = 0; i < nBalloons; i++) {
            writer.writePersistent(balloons[i]);
        }

        writer.writeFloat(scaleX);
        writer.writeFloat(scaleY);
        writer.writeString(sound);
        writer.writeLong(soundDelay);

        // Written unconditionally, which lines up with the version-2 branch of both readers.
        writer.writeString(stateAction);
        writer.writeString(durationRange);
        writer.writeString(uiCmd);
        writer.writeString(direction);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("v2");

        dest.writeString(toString());

        dest.writeString(category);
        dest.writeInt(positionMode.ordinal());
        if (position == null)
            dest.writeByte((byte)0);
        else {
            dest.writeByte((byte)1);
            dest.writeInt(position.x);
            dest.writeInt(position.y);
        }

        dest.writeString(targetItemType);
        dest.writeLong(duration);

        int nBalloons = (balloons == null ? 0 : balloons.length);
        dest.writeInt(nBalloons);
        if (nBalloons > 0) {
            // Written only when the count is positive, as the Parcel constructor reads the array
            // only in that case.
            dest.writeTypedArray(balloons, 0);
        }

        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeString(sound);
        dest.writeLong(soundDelay);

        dest.writeString(stateAction);
        dest.writeString(durationRange);
        dest.writeString(uiCmd);
        dest.writeString(direction);
    }

    @Override
    public String toString() {
        // Joins the ids with commas, for example {"12","15"} gives "12,15", and an empty array
        // gives "".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < actionIds.length; i++) {
            if (i != 0) buf.append(',');
            buf.append(actionIds[i]);
        }
        return buf.toString();
    }

    public String[] getActionIds() {
        return actionIds;
    }

    public PetBalloon[] getBalloons() {
        return balloons;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Builds a one-line debug description, with each balloon on its own line, and looks up each
     * action's name through the loader.
     */
    public String getDetails(PetResourceLoader loader) {
        StringBuilder builder = new StringBuilder();
        builder.append("actionIds-");
        if (actionIds != null && actionIds.length > 0)
            for (int i = 0; i < actionIds.length; i++) {
                // Each id is parsed as an integer here, so a non-numeric id throws
                // NumberFormatException.
                ObjAction action = loader.getObjActionById(Integer.valueOf(actionIds[i]));
                if (i > 0)
                    builder.append(',');
                builder.append(actionIds[i]).append('(').append(action.getName()).append(')');
            }
        builder.append(", category-").append(this.category)
                .append(", posMode-").append(positionMode.ordinal() + "(" + positionMode.toString() + ")")
                .append(", scale-").append(scaleX + "x" + scaleY)
                .append(", duration-").append(duration)
                .append(", range-").append(durationRange)
                .append(", sound-").append(sound)
                .append(", balloons-[");
        if (this.balloons != null) {
            for (int i = 0; i < this.balloons.length; i++) {
                builder.append("\n--[").append(i).append("] ").append(this.balloons[i].toString());
            }
        }
        builder.append("], stateAction-").append(this.stateAction)
                .append(", uiCmd-").append(this.uiCmd)
                .append(", direction-").append(direction);
        return builder.toString();
    }

    public String getDirection() {
        return direction;
    }

    /**
     * With a range such as "500-1500", min is 500 and max is 1500, and the result is 500 plus
     * getRandomInt(1000); a single number like "800" gives min equal to max and passes 0.
     */
    public long getDuration() {
        if (durationRange != null) {
            String[] strRange = durationRange.split("-");

            long min = Long.valueOf(strRange[0]);
            long max = strRange.length == 1 ? min : Long.valueOf(strRange[1]);

            // The span is cast to int before the random call.
            return min + AppBase.getInstance().getRandomInt((int) (max - min));
        }
        return duration;
    }

    public Point getPosition() {
        return position;
    }

    public PositionMode getPositionMode() {
        return positionMode;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public String getSound() {
        return sound;
    }

    public long getSoundDelay() {
        return soundDelay;
    }

    public String getStateAction() {
        return stateAction;
    }

    public String getTargetItemType() {
        return targetItemType;
    }

    public String getUiCmd() {
        return uiCmd;
    }
}
