/*
 * Pairs a text with a count and moves the pair through a Parcel or persistent storage, writing and
 * reading the text first and then the count.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

public class NewsCountInfo implements Parcelable, Persistable {
    /**
     * Android uses this to rebuild a NewsCountInfo through the Parcel constructor.
     */
    public static final Creator<NewsCountInfo> CREATOR = new Creator<NewsCountInfo>() {
        @Override
        public NewsCountInfo createFromParcel(Parcel source) {
            return new NewsCountInfo(source);
        }

        @Override
        public NewsCountInfo[] newArray(int size) {
            return new NewsCountInfo[size];
        }
    };

    String text;
    int count;

    public NewsCountInfo() {}

    public NewsCountInfo(String text, int count) {
        this.text = text;
        this.count = count;
    }

    /**
     * Must read in the same order writeToParcel writes, which is text and then count.
     */
    public NewsCountInfo(Parcel parcel) {
        this.text = parcel.readString();
        this.count = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void deserialize(PersistentReader pr) throws Exception {
        this.text = pr.readString();
        this.count = pr.readInt();
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    /**
     * Writes in the order deserialize reads, so a field changed here must also change there.
     */
    @Override
    public void serialize(PersistentWriter pw) throws Exception {
        pw.writeString(this.text);
        pw.writeInt(this.count);
    }

    public void setCount(int i) {
        this.count = i;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.count);
    }
}
