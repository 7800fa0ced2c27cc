/*
 * Three strings that can travel in a Parcel or through the persistence writer and reader. Each
 * reader takes the strings back in the order its writer wrote them, so any field change has to be
 * made in the parcel constructor, writeToParcel, serialize and deserialize alike.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;
import app.persistence.Persistable;

/**
 * One entry of a news feed: its title, its text (the entry's date) and the link it opens. The
 * parcel and persistent forms both write title, content, then link.
 */
public class FeedItem implements Parcelable, Persistable {
    /**
     * Android rebuilds items from a parcel through this, via the parcel constructor.
     */
    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    public String title;
    public String content;
    public String link;

    /**
     * Leaves every field null for deserialize to fill.
     */
    public FeedItem() {}

    public FeedItem(String title, String content, String link) {
        this.title = title;
        this.content = content;
        this.link = link;
    }

    /**
     * This must read in writeToParcel's order; swapping two reads would put one field's value into
     * another.
     */
    public FeedItem(Parcel parcel) {
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.link = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void deserialize(PersistentReader pr) throws Exception {
        this.title = pr.readString();
        this.content = pr.readString();
        this.link = pr.readString();
    }

    @Override
    public void serialize(PersistentWriter pw) throws Exception {
        pw.writeString(this.title);
        pw.writeString(this.content);
        pw.writeString(this.link);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.link);
    }

    @Override
    public String toString() {
        // For example, title "A", content "B" and link "L" give "A (B) L"; a null field prints as
        // "null".
        return title + " (" + content + ") " + link;
    }
}
