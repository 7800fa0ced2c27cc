/*
 * LauncherItem identifies a launchable app activity or an app widget provider by package, class
 * and a string key, and it is used as a set or map element because equality and hashing use only
 * that key. The activity and widget constructors take the key from ShortCut or WidgetPreview and
 * then parse the serial out of it. Parcel and persistent storage write the same four values in the
 * same order: a zero byte, the package, the class and the serial. The key is not stored; it is
 * rebuilt from those values when an item is read back.
 */
package com.peltazo.widelauncher.data;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

import java.util.Objects;

public class LauncherItem implements Parcelable, Persistable {
    String packageName;
    String className;
    /**
     * This flag is never written out, so items read from a Parcel or from storage start as false.
     * The widget and copy constructors also leave it false.
     */
    boolean isAvailable;
    String key;
    long serial;

    public LauncherItem() {
    }

    public LauncherItem(LauncherActivityInfo activityInfo) {
        ComponentName componentName = activityInfo.getComponentName();
        packageName = componentName.getPackageName();
        className = componentName.getClassName();
        key = ShortCut.getKey(activityInfo);
        // The serial comes from the text after the last '|' in the key, or is 0 when the key has
        // no '|'.
        serial = getSerialFromKey();
        isAvailable = true;
    }

    public LauncherItem(AppWidgetProviderInfo widgetProviderInfo) {
        packageName = widgetProviderInfo.provider.getPackageName();
        className = widgetProviderInfo.provider.getClassName();
        key = WidgetPreview.getKey(widgetProviderInfo);
        serial = getSerialFromKey();
    }

    public LauncherItem(LauncherItem item) {
        this.key = item.key;
        this.packageName = item.packageName;
        this.className = item.className;
        this.serial = item.serial;
    }

    public LauncherItem(Parcel in) {
        // This discards the leading byte that writeToParcel writes, so the read order and the
        // write order must change together.
        in.readByte();
        packageName = in.readString();
        className = in.readString();
        serial = in.readLong();
        // The initial size is a capacity hint only and leaves out the serial digits; StringBuffer
        // grows when they are appended.
        int keyLen = packageName.length() + className.length() + 2;
        StringBuffer keyBuffer = new StringBuffer(keyLen);
        keyBuffer.append(packageName);
        keyBuffer.append('_');
        keyBuffer.append(className);
        // For example, package "com.example.app", class "com.example.app.Main" and serial 10 give
        // "com.example.app_com.example.app.Main|10". A serial of 0 gives the same text without
        // "|10".
        if(serial != 0) {
            keyBuffer.append('|');
            keyBuffer.append(serial);
        }
        key = keyBuffer.toString();

    }

    public static final Creator<LauncherItem> CREATOR = new Creator<LauncherItem>() {
        @Override
        public LauncherItem createFromParcel(Parcel in) {
            return new LauncherItem(in);
        }

        @Override
        public LauncherItem[] newArray(int size) {
            return new LauncherItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)0);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeLong(serial);
    }

    /**
     * Two items are equal when their keys match, even if their availability differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LauncherItem that = (LauncherItem) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSerial() {
        return serial;
    }

    public String  getClassName() {
        return className;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getKey() {
        return key;
    }

    /**
     * This parses everything after the last '|' as a long, so a key such as "p_c|7" gives 7 and a
     * key with no '|' gives 0. Text after the bar that is not a number throws
     * NumberFormatException, and a null key throws NullPointerException.
     */
    public long getSerialFromKey() {
        int idx = key.lastIndexOf('|');
        if(idx == -1) return 0;
        return Long.valueOf(key.substring(idx+1));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LauncherItem{");
        builder.append("key=\'");
        builder.append(key);
        builder.append("\'}");
        return builder.toString();
    }

    @Override
    public void serialize(PersistentWriter out) throws Exception {
        // This uses the same layout as writeToParcel, and deserialize below reads it back in that
        // order.
        out.writeByte((byte)0);
        out.writeString(packageName);
        out.writeString(className);
        out.writeLong(serial);
    }

    @Override
    public void deserialize(PersistentReader in) throws Exception {
        in.readByte();
        packageName = in.readString();
        className = in.readString();
        serial = in.readLong();
        int keyLen = packageName.length() + className.length() + 2;
        StringBuffer keyBuffer = new StringBuffer(keyLen);
        keyBuffer.append(packageName);
        keyBuffer.append('_');
        keyBuffer.append(className);
        if(serial != 0) {
            keyBuffer.append('|');
            keyBuffer.append(serial);
        }
        key = keyBuffer.toString();
    }
}
