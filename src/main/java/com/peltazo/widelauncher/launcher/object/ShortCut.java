/*
 * Represents an app shortcut on a palette, identified by srcId, a key of the form package_class
 * optionally followed by |serial for a non-zero user serial. Static helpers build such keys from
 * activity, resolve and custom shortcut info, and split them back into package and serial. An
 * instance also holds an image source and an optional action string; the binary, JSON and Parcel
 * paths store both after the base fields. The temporary, shake, recommend and tag fields live only
 * in memory. Views are ShortCutView instances, and a view that reports it needs removal is
 * dropped.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.LauncherModel;

import app.shortcut.CustomShortcutInfo;
import app.shortcut.UserManagerHelper;

import app.launcher.shortcut2.ShortCutView;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;

import com.peltazo.widelauncher.data.ImageSrc;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.TextHelper;
import app.ui.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortCut extends PaletteObject {

    public static final String CLS_KEY = "os";
    /**
     * Builds "package_class". When the user serial is non-zero it appends "|serial", so keys for
     * serial 0 match getKeyWithoutSerial and getSerialFromKey returns 0 for them.
     */
    public static String getKey(LauncherActivityInfo info) {
        ComponentName componentName = info.getComponentName();

        UserHandle userHandle = info.getUser();
        long serialNumber = UserManagerHelper.getInstance().getSerialNumberForUser(userHandle);

        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();

        // Capacity covers both names, the separators and up to 10 serial digits; it is only a
        // starting size, and the buffer grows if needed.
        int reqLen = packageName.length() + className.length() + 2 + 10;
        StringBuffer keyBuilder = new StringBuffer(reqLen);

        keyBuilder.append(packageName);
        keyBuilder.append('_');
        keyBuilder.append(className);
        if ( serialNumber != 0) {
            keyBuilder.append('|');
            keyBuilder.append(serialNumber);
        }
        return keyBuilder.toString();
    }

    /**
     * Drops the user serial, giving one key shared by the same activity across users.
     */
    public static String getKeyWithoutSerial(LauncherActivityInfo info) {
        ComponentName componentName = info.getComponentName();
        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();

        int reqLen = packageName.length() + className.length() + 2;
        StringBuffer keyBuilder = new StringBuffer(reqLen);

        keyBuilder.append(packageName);
        keyBuilder.append('_');
        keyBuilder.append(className);

        return keyBuilder.toString();
    }

    /**
     * Resolve-info keys never carry a serial suffix, since only package and activity name are
     * used.
     */
    public static String getKey(ResolveInfo info) {
        ActivityInfo activityInfo = info.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;

        int reqLen = packageName.length() + className.length() + 2;
        StringBuffer keyBuilder = new StringBuffer(reqLen);

        keyBuilder.append(packageName);
        keyBuilder.append('_');
        keyBuilder.append(className);

        return keyBuilder.toString();
    }

    /**
     * Custom shortcut keys likewise carry no serial, built from the component's package and class
     * names.
     */
    public static String getKey(CustomShortcutInfo customShortcutInfo) {
        ComponentName componentName = customShortcutInfo.getComponent();

        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();

        int reqLen = packageName.length() + className.length() + 2;
        StringBuffer keyBuilder = new StringBuffer(reqLen);

        keyBuilder.append(packageName);
        keyBuilder.append('_');
        keyBuilder.append(className);

        return keyBuilder.toString();
    }

    public static String getPackageNameFromKey(String key) {

        if (key == null) {
            return null;
        }

        // Prefers the first "_com" so a package name with an underscore still splits at the class
        // name, e.g. "my_app_com.my.Main" gives "my_app"; only if no "_com" exists does it fall
        // back to the first underscore.
        int underBarIndex = key.indexOf("_com");
        if ( underBarIndex == -1 ){
            underBarIndex = key.indexOf('_');
        }

        if ( underBarIndex == -1){  // 형식이 이상함.
            return null;
        }

        return key.substring(0, underBarIndex);
    }

    public static long getSerialFromKey(String key) {
        if ( key == null ) {
            return 0;
        }

        // Uses the last '|', since the serial is appended at the end; e.g. "p_C|10" gives 10.
        int vertIndex = key.lastIndexOf('|');
        if ( vertIndex == -1 ){
            return 0;
        }

        long serial = 0;
        // An unparsable suffix leaves serial at 0, the same result as a key with no suffix.
        try {
            serial = Long.valueOf(key.substring(vertIndex+1));
        } catch (Throwable t) {}

        return serial;
    }

    ImageSrc imageSrc;
    /**
     * Set only through setAction or the restore paths; setShortCutInfo fills it when given a
     * String.
     */
    String action;

    boolean isTemporary;   // 여기서 고찰 필요.. 직렬화를 할 경우 이 정보가 남거나 혹은 분실될 수 있음...
    /**
     * shake, recommend and tag are kept only in memory; none of the serialize or parcel paths
     * writes them.
     */
    boolean shake;
    boolean recommend;
    Object tag;

    @Override
    public String getClassKey() { return CLS_KEY; }

    @Override
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> srcs) {}
    @Override
    public void collectWidgetIds(HashMap<Integer, String> hashMap) {}

    public ShortCut() { }

    public ShortCut(LauncherPalette parent, String srcId) { super(parent, srcId);}
    public ShortCut(LauncherPalette parent, long objId, String srcId) { super(parent, objId, srcId); }


    public String getAction() { return this.action; }
    @Override
    public PaletteObjectType getObjectType() { return PaletteObjectType.ShortCut; }
    /**
     * Splits srcId at its first underscore only, without the "_com" preference of
     * getPackageNameFromKey; a null or underscore-free id gives null.
     */
    public String getPackageName() {

        if (srcId == null) {
            return null;
        }
        int pos = srcId.indexOf('_');
        if (pos == -1) {
            return null;
        }
        return srcId.substring(0, pos);
    }
    public ImageSrc getImageSrc() { return this.imageSrc; }
    public Object getTag() { return this.tag; }
    public boolean isRecommended() { return recommend; }
    public boolean isShake() { return shake; }
    public boolean isTemporary() { return isTemporary; }

    public void setAction(String action) { this.action = action; }

    public void setImageSrc(ImageSrc imageSrc) {
        this.imageSrc = imageSrc;
        // Unlike the other setters, this one fires the base class's update notification.
        fireOnPalletObjectUpdated();
    }

    public void setLauncherActivityInfo(LauncherActivityInfo activityInfo) {

        // A null info leaves srcId unchanged.
        if ( activityInfo == null ) {
            return;
        }
        this.srcId = getKey(activityInfo);
    }

    /**
     * Accepts null, a String action or a LauncherActivityInfo; a String makes srcId this
     * launcher's own activity key and stores the string as action. Any other type fails the cast
     * with ClassCastException.
     */
    public void setShortCutInfo(Object shortCutInfo) {

        if ( shortCutInfo == null ) {
            // Clears only the action, since setLauncherActivityInfo ignores null and srcId keeps
            // its old value.
            setLauncherActivityInfo(null);
            setAction(null);
        }
        else if (shortCutInfo instanceof String) {
            setLauncherActivityInfo(LauncherModel.getInstance().getSelfInfo());
            setAction((String) shortCutInfo);
        }
        else {
            setLauncherActivityInfo((LauncherActivityInfo) shortCutInfo);
            setAction(null);
        }
    }
    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }
    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
    public void setShake(boolean shake) {
        this.shake = shake;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
    public void setTemporary(boolean temporary) { isTemporary = temporary; }


    @Override
    public void serialize(PersistentWriter persistentWriter) throws Exception {
        super.serialize(persistentWriter);

        // Order is base, image source, action; deserialize reads them back in the same order.
        persistentWriter.writePersistent(imageSrc);
        persistentWriter.writeString(action);
    }
    @Override
    public void deserialize(PersistentReader persistentReader) throws Exception {
        super.deserialize(persistentReader);
        imageSrc = (ImageSrc) persistentReader.readPersistent();
        action = persistentReader.readString();
    }

    @Override
    public byte getVersion() {
        // The Parcel constructors read action only when the base's version field is at least 1, so
        // data without it still loads.
        return 1;
    }


    @Override
    public JSONObject serialize(int extra) throws JSONException {
        JSONObject objJson = super.serialize(extra);
        if ( this.imageSrc != null) {
            // Only the URL is saved under "url", with extra passed through to getUrl; the JSON
            // read rebuilds an ImageSrc from it with 0 as its second argument.
            objJson.put("url", this.imageSrc.getUrl(extra));
        }

        if ( this.action != null ) {
            objJson.put("ac", action);
        }

        return objJson;
    }

    @Override
    public void deserialize(JSONObject objJson) throws JSONException {
        super.deserialize(objJson);

        String url = JsonHelper.getJsonString(objJson, "url");
        // An empty or missing url leaves imageSrc as it was.
        if (!TextHelper.isEmpty(url)) {
            this.imageSrc = new ImageSrc(url, 0);
        }

        // action is always reassigned, so it takes whatever getJsonString returns when "ac" is
        // absent.
        action = JsonHelper.getJsonString(objJson, "ac");
    }



    @Override
    public void clearRemoteImageSrc() {
        if ( this.imageSrc != null ) {
            // Keeps the ImageSrc object and only drops its remote URL.
            this.imageSrc.setRemoteUrl(null);
        }
    }

    @Override
    public void collectLocalImageSrc(ArrayList<ImageSrc> imageSrcs) {
        // Only local-URL sources are collected; null or remote ones are skipped.
        if(this.imageSrc != null && this.imageSrc.isLocalUrl()) {
            imageSrcs.add(this.imageSrc);
        }
    }

    @Override
    public boolean hasExtShortCutKey(String key) { return false; }

    @Override
    public View createPaletteObjectView(ViewGroup parent) {

        LauncherPalette parentLp = this.getParentPalette();

        // Without a parent palette the view is built in non-VP mode.
        boolean isVp = parentLp == null ? false : parentLp.isVPMode();

        ShortCutView view = new ShortCutView(parent.getContext(), isVp);
        view.setPaletteObject(this);

        // ShortCutView can decide during setPaletteObject that it should not be shown, and then
        // null is returned instead of the view.
        if (view.isNeedRemove()) {
            return null;
        }
        return view;
    }


    @Override
    public PaletteObject copy(boolean isNewCopy) {

        long newObjId = this.objId;
        if ( isNewCopy ) {
            LauncherModel launcherModel = LauncherModel.getInstance();
            newObjId = launcherModel.getNewObjId();
        }

        // The copy has no parent, shares the same ImageSrc reference and action, and leaves shake,
        // recommend, tag and the temporary flag at their defaults.
        ShortCut shortCut = new ShortCut(null, newObjId, this.srcId);
        shortCut.setImageSrc(this.imageSrc);
        shortCut.setAction(this.action);
        return shortCut;
    }

    @Override
    public void collectExtShortCutKey(HashMap<String, Boolean> shortCutKeys) {

    }

    public static final Parcelable.Creator<ShortCut> CREATOR = new Parcelable.Creator<ShortCut>() {
        @Override
        public ShortCut createFromParcel(Parcel source) {return new ShortCut(source);}

        @Override
        public ShortCut[] newArray(int size) {
            return new ShortCut[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Same order as the binary path; a null imageSrc is written as a null parcelable.
        out.writeParcelable(this.imageSrc, flags);
        out.writeString(this.action);
    }

    public ShortCut(Parcel in, boolean readBaseFromChild) {
        super(in, readBaseFromChild);
        // Uses this class's loader to rebuild the ImageSrc written by writeToParcel.
        this.imageSrc = in.readParcelable(getClass().getClassLoader());

        if (version >= 1) {
            this.action = in.readString();
        }
    }

    public ShortCut(Parcel in) {
        super(in);
        this.imageSrc = in.readParcelable(getClass().getClassLoader());

        if (version >= 1) {
            this.action = in.readString();
        }
    }

}
