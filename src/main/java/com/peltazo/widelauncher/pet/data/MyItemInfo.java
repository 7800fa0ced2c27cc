/*
 * Owned item record keyed by itemUid. It holds the catalog item id, a remaining count, a total
 * count and an expiry time in milliseconds. JSON input is converted once on the way in, while
 * Parcel and persistent storage keep the values as they are, writing and reading objId, itemId,
 * cnt, totalCnt and expiredDate in that order.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

public class MyItemInfo extends IdObject {
    /**
     * Android uses this to rebuild a MyItemInfo from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MyItemInfo createFromParcel(Parcel source) {
            return new MyItemInfo(source);
        }

        @Override
        public MyItemInfo[] newArray(int size) {
            return new MyItemInfo[size];
        }
    };

    String itemId;
    int cnt;
    int totalCnt;
    long expiredDate;

    public MyItemInfo(JSONObject jso) {
        super(jso);
        this.itemId = JsonHelper.getJsonString(jso, "itemId");
        this.cnt = JsonHelper.getJsonInt(jso, "cnt", 0);
        this.totalCnt = JsonHelper.getJsonInt(jso, "totalCnt", 0);
        // The JSON expiry is in seconds and is stored in milliseconds; for example, 1700 becomes
        // 1700000. A missing value stays 0.
        this.expiredDate = JsonHelper.getJsonLong(jso, "expiredDate", 0L) * 1000L;
    }

    public MyItemInfo() {}

    public MyItemInfo(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void deserialize(PersistentReader pr) throws Exception {
        super.deserialize(pr);
        this.itemId = pr.readString();
        this.cnt = pr.readInt();
        this.totalCnt = pr.readInt();
        // The stored value is already in milliseconds, so it is not scaled again here.
        this.expiredDate = pr.readLong();
    }

    public int getCnt() {
        return cnt;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    @Override
    public String getIdName() {
        return "itemUid";
    }

    public String getItemId() {
        return itemId;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    @Override
    public void readFromParcel(Parcel dest) {
        super.readFromParcel(dest);
        this.itemId = dest.readString();
        this.cnt = dest.readInt();
        this.totalCnt = dest.readInt();
        this.expiredDate = dest.readLong();
    }

    @Override
    public void serialize(PersistentWriter pw) throws Exception {
        super.serialize(pw);
        pw.writeString(this.itemId);
        pw.writeInt(this.cnt);
        pw.writeInt(this.totalCnt);
        pw.writeLong(this.expiredDate);
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    /**
     * Uses up one item by lowering cnt only; totalCnt keeps the value that was received.
     */
    public void setUsed() {
        this.cnt--;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.itemId);
        dest.writeInt(this.cnt);
        dest.writeInt(this.totalCnt);
        dest.writeLong(expiredDate);
    }
}
