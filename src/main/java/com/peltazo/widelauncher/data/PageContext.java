/*
 * PageContext records a page number and whether that page has unsaved changes, together with the
 * time it was last marked changed. The same three values cross a Parcel and persistent storage in
 * the same order (int, byte, long), so each reader must match its writer.
 */
package com.peltazo.widelauncher.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

public class PageContext implements Parcelable, Persistable {
    int page;
    boolean isChanged;
    long dirtyTime;
    /**
     * With this constructor, the page stays 0 until the object is filled by deserialize.
     */
    public PageContext() {

    }

    public PageContext(int page) {
        this.page = page;
    }

    public PageContext(Parcel in) {
        page = in.readInt();
        // The flag is stored as a single byte: 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        isChanged = in.readByte() != 0;
        dirtyTime = in.readLong();
    }

    public static final Creator<PageContext> CREATOR = new Creator<PageContext>() {
        @Override
        public PageContext createFromParcel(Parcel in) {
            return new PageContext(in);
        }

        @Override
        public PageContext[] newArray(int size) {
            return new PageContext[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeLong(dirtyTime);
    }

    public int getPage() {
        return page;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Only setting the flag to true updates dirtyTime to the current wall-clock time. Clearing it
     * keeps the last dirty time, so getDirtyTime still reports when the page last changed.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
        if(changed) dirtyTime = System.currentTimeMillis();
    }

    public long getDirtyTime() {
        return dirtyTime;
    }

    @Override
    public void serialize(PersistentWriter out) throws Exception {
        out.writeInt(page);
        out.writeByte((byte) (isChanged ? 1 : 0));
        out.writeLong(dirtyTime);
    }

    @Override
    public void deserialize(PersistentReader in) throws Exception {
        page = in.readInt();
        isChanged = in.readByte() != 0;
        dirtyTime = in.readLong();
    }
}
