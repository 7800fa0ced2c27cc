/*
 * Holds the server's description of a downloadable resource: media zip, info and scenario paths
 * with their sizes, plus its sale state. It moves that data between JSON, Bundle, PersistentMap, a
 * PersistentWriter/Reader stream and a Parcel. The JSON constructor fills the resource fields.
 * updateSaleInfo fills the price, limit and event fields from a second JSON object, or copies them
 * from another instance. Each write method and its read method must handle the same fields in the
 * same order, and subclasses append their own fields after this class's block. Limit and event
 * times are kept in milliseconds and checked against the system clock by isInSale and isEvent.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Bundle;
import android.os.Parcel;

import com.qualavik.appframework.base.AppBase;

import app.persistence.PersistentMap;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.resource.ResourceType;

import app.ui.JsonHelper;

import org.json.JSONObject;

public abstract class RawDataBase extends IdObject {
    /**
     * Stored resource paths, turned into full URLs by AppBase.getResUrl in the get*Url methods.
     */
    String zip;
    String info;
    String scenario;
    /**
     * Sizes of the matching resources, defaulting to 0 when the JSON has no value.
     */
    long zipSize;
    long infoSize;
    long scenarioSize;
    String cost;
    String linkUrl;

    boolean hot;
    boolean isStarting;
    boolean isSpecial;

    boolean paid;
    boolean limit;
    /**
     * Sale window in epoch milliseconds; both bounds 0 means no window, as isInSale treats it.
     */
    long limitBeginDate;
    long limitEndDate;
    int limitTotal;
    int limitRest;
    int totalUserCount;
    public int errorCount = 0;
    int socialPoint;
    boolean isNew;

    int costForAction;
    
    /**
     * Event window in epoch milliseconds, tested by isEvent.
     */
    long eventBeginDate;
    long eventEndDate;
    
    boolean isIntro;
    int cookieCost;
    String grade;
    int heartCnt;
    int adCnt;

 // server item data ------
    public RawDataBase() {
        super();
    }
    
    public RawDataBase(Parcel in) {
        super(in);
    }

    /**
     * Fills the resource fields and a few display flags. The sale fields (hot, paid, limit, dates,
     * counts) keep their defaults until updateSaleInfo runs.
     */
    public RawDataBase(JSONObject json) {
        super(json);

        zip = JsonHelper.getJsonString(json, "zip");
        info = JsonHelper.getJsonString(json, "info");
        scenario = JsonHelper.getJsonString(json, "scenario");
        zipSize = JsonHelper.getJsonLong(json, "zipSize", 0);
        infoSize = JsonHelper.getJsonLong(json, "infoSize", 0);
        scenarioSize = JsonHelper.getJsonLong(json, "scenarioSize", 0);
        // These flags are true only for the exact string Y.
        isStarting = "Y".equals(JsonHelper.getJsonString(json, "isStarting"));
        isSpecial = "Y".equals(JsonHelper.getJsonString(json, "special"));
        linkUrl = JsonHelper.getJsonString(json, "linkUrl");
        // isIntro works the other way round: it is true for any value other than exactly N.
        isIntro = !"N".equals(JsonHelper.getJsonString(json, "isIntro"));
        grade = JsonHelper.getJsonString(json, "grade");
        adCnt = JsonHelper.getJsonInt(json, "adCnt", 0);
        // updateSaleInfo reads cost again, and its value replaces this one.
        cost = JsonHelper.getJsonString(json, "cost");
    }

    /**
     * restoreInstanceState can be overridden. A subclass override therefore runs here, before the
     * subclass constructor body and before its field initializers, so an initializer on a subclass
     * field would overwrite the restored value.
     */
    public RawDataBase(Bundle savedInstanceData, String prefix) {
        restoreInstanceState(savedInstanceData, prefix);
    }

    public RawDataBase(PersistentMap in, String prefix) {
        restoreInstanceState(in, prefix);
    }

    /**
     * Overwrites the sale fields and leaves alone the resource paths, sizes, isStarting, grade,
     * isIntro and adCnt.
     */
    public void updateSaleInfo(JSONObject json) {
        hot = "Y".equals(JsonHelper.getJsonString(json, "hot"));
        paid = "Y".equals(JsonHelper.getJsonString(json, "paid"));
        limit = "Y".equals(JsonHelper.getJsonString(json, "limit"));
        socialPoint = JsonHelper.getJsonInt(json, "socialPoint", 0);
        // Times arrive in seconds and are scaled to milliseconds to compare with
        // System.currentTimeMillis, e.g. 90 becomes 90000. A value of 0 stays 0.
        limitBeginDate = JsonHelper.getJsonLong(json, "limitBeginDate", 0)*1000;
        limitEndDate = JsonHelper.getJsonLong(json, "limitEndDate", 0)*1000;
        limitTotal = JsonHelper.getJsonInt(json, "limitTotal", 0);
        limitRest = JsonHelper.getJsonInt(json, "limitRest", 0);
        totalUserCount = JsonHelper.getJsonInt(json, "total", 0);
        cost = JsonHelper.getJsonString(json, "cost");
        isNew =  "Y".equals(JsonHelper.getJsonString(json, "new"));
        // The JSON key cookie feeds costForAction, which is a separate field from cookieCost
        // below.
        costForAction = JsonHelper.getJsonInt(json, "cookie", 0);
        eventBeginDate = JsonHelper.getJsonLong(json, "eventBeginDate", 0)*1000;
        eventEndDate = JsonHelper.getJsonLong(json, "eventEndDate", 0)*1000;
        isSpecial = "Y".equals(JsonHelper.getJsonString(json, "special"));
        linkUrl = JsonHelper.getJsonString(json, "linkUrl");
        cookieCost = JsonHelper.getJsonInt(json, "cookieCost", 0);
        heartCnt = JsonHelper.getJsonInt(json, "heartCnt", 0);
    }
    
    /**
     * Copies exactly the fields the JSON overload sets, keeping this instance's resource fields
     * and id.
     */
    public void updateSaleInfo(RawDataBase other) {
        hot = other.hot;
        paid = other.paid;
        limit = other.limit;
        socialPoint = other.socialPoint;
        limitBeginDate = other.limitBeginDate;
        limitEndDate = other.limitEndDate;
        limitTotal = other.limitTotal;
        limitRest = other.limitRest;
        totalUserCount = other.totalUserCount;
        cost = other.cost;
        isNew = other.isNew;
        costForAction = other.costForAction;
        eventBeginDate = other.eventBeginDate;
        eventEndDate = other.eventEndDate;
        isSpecial = other.isSpecial;
        linkUrl = other.linkUrl;
        cookieCost = other.cookieCost;
        heartCnt = other.heartCnt;
    }

    @Override
    public String getIdName() {
        return "id";
    }
    
    public String getZipUrl() {
        // The URL is built by AppBase.getResUrl from the stored zip value.
        return AppBase.getInstance().getResUrl(zip);
    }
    
    public String getInfoUrl() {
        return AppBase.getInstance().getResUrl(info);
    }
    
    public String getScenarioUrl() {
        return AppBase.getInstance().getResUrl(scenario);
    }
    
    /**
     * Implemented by RawDataItem and RawDataPet with the fixed tags item and pet.
     */
    public abstract String getResType();
    
    /**
     * Maps a ResourceType to its URL, with Media mapping to the zip. Any enum value not listed
     * falls through to null.
     */
    public String getZipResUrl(ResourceType type) {
        switch (type) {
        case Info:
            return getInfoUrl();
        
        case Scenario:
            return getScenarioUrl();
            
        case Media:
            return getZipUrl();
        }
        
        return null;
    }

    /**
     * Same mapping as getZipResUrl but for sizes, returning 0 for an unlisted type.
     */
    public long getZipResTypeSize(ResourceType type) {
        switch (type) {
        case Info:
            return getInfoSize();
        
        case Scenario:
            return getScenarioSize();
            
        case Media:
            return getZipSize();
        }
        return 0;
  }
    
    public long getZipSize() {
        return zipSize;
    }

    public long getInfoSize() {
        return infoSize;
    }

    public long getScenarioSize() {
        return scenarioSize;
    }

    public String getCost() {
        return cost;
    }

    public boolean isStarting() {
        return isStarting;
    }
    
    public boolean isSpecial() {
        return isSpecial;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isLimit() {
        return limit;
    }

    public int getSocialPoint() {
        return socialPoint;
    }

    // 판매 기간인지 여부
    public boolean isInSale() {
        // Both bounds at 0 is the only case that skips the clock check.
        if(limitBeginDate == 0 && limitEndDate == 0) {
            // 무제한 판매
            return true;
        }
        long now = System.currentTimeMillis();
        // Both bounds are exclusive and tested separately. With begin 0 and end 5000, a clock at
        // 3000 is in sale; with begin 1000 and end 0, no time is.
        if(limitBeginDate < now && now < limitEndDate) {
            // 기간내 판매
            return true;
        }
        return false;
    }

    public long getLimitBeginDate() {
        return limitBeginDate;
    }

    public long getLimitEndDate() {
        return limitEndDate;
    }

    public int getLimitTotal() {
        return limitTotal;
    }

    public int getLimitRest() {
        return limitRest;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public boolean isNew() {
        return isNew;
    }
    
    public int getCostForAction() {
        return costForAction;
    }
    
    public long getEventBeginDate() {
        return eventBeginDate;
    }

    public long getEventEndDate() {
        return eventEndDate;
    }
    
    /**
     * Unlike isInSale there is no unlimited case. With both times 0, the test now < 0 fails, so an
     * item without event data is never in an event.
     */
    public boolean isEvent() {
        long now = System.currentTimeMillis();
        if (now > eventBeginDate && now < eventEndDate) {
            return true;
        }
        return false;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
    
    public boolean isIntro() {
        return isIntro;
    }
    
    public int getCookieCost() {
        return cookieCost;
    }
    
    public String getGrade() {
        return grade;
    }
    
    public int getHeartCnt() {
        return heartCnt;
    }
    
    public int getAdCnt() {
        return adCnt;
    }

//    ----- save & restore 
    public void restoreInstanceState(Bundle savedInstanceData, String prefix) {
        // Keys must match the names saveInstanceState writes; isSpecial uses the key special.
        // Missing keys yield Bundle's defaults of null, 0 and false, so isIntro restores as false,
        // unlike the JSON rule.
        objId = savedInstanceData.getString(prefix+"objId");
        zip = savedInstanceData.getString(prefix+"zip");
        info = savedInstanceData.getString(prefix+"info");
        scenario = savedInstanceData.getString(prefix+"scenario");
        zipSize = savedInstanceData.getLong(prefix+"zipSize");
        infoSize = savedInstanceData.getLong(prefix+"infoSize");
        scenarioSize = savedInstanceData.getLong(prefix+"scenarioSize");
        cost = savedInstanceData.getString(prefix+"cost");
        isStarting = savedInstanceData.getBoolean(prefix+"isStarting");
        isSpecial = savedInstanceData.getBoolean(prefix+"special");
        hot = savedInstanceData.getBoolean(prefix+"hot");
        paid = savedInstanceData.getBoolean(prefix+"paid");
        limit = savedInstanceData.getBoolean(prefix+"limit");
        socialPoint = savedInstanceData.getInt(prefix+"socialPoint");
        limitBeginDate = savedInstanceData.getLong(prefix+"limitBeginDate");
        limitEndDate = savedInstanceData.getLong(prefix+"limitEndDate");
        limitTotal = savedInstanceData.getInt(prefix+"limitTotal");
        limitRest = savedInstanceData.getInt(prefix+"limitRest");
        totalUserCount = savedInstanceData.getInt(prefix+"totalUserCount");
        isNew = savedInstanceData.getBoolean(prefix+"isNew");
        costForAction = savedInstanceData.getInt(prefix+"costForAction");
        eventBeginDate = savedInstanceData.getLong(prefix+"eventBeginDate");
        eventEndDate = savedInstanceData.getLong(prefix+"eventEndDate");
        linkUrl = savedInstanceData.getString(prefix+"linkUrl");
        isIntro = savedInstanceData.getBoolean(prefix+"isIntro");
        cookieCost = savedInstanceData.getInt(prefix+"cookieCost");
        grade = savedInstanceData.getString(prefix+"grade");
        heartCnt = savedInstanceData.getInt(prefix+"heartCnt");
        adCnt = savedInstanceData.getInt(prefix+"adCnt");
    }

    public void saveInstanceState(PersistentMap out, String prefix) {
        // Every field is stored under prefix plus its name, so several objects can share one map
        // under different prefixes.
        out.putString(prefix+"objId", objId);
        out.putString(prefix+"zip", zip);
        out.putString(prefix+"info", info);
        out.putString(prefix+"scenario", scenario);
        out.putLong(prefix+"zipSize", zipSize);
        out.putLong(prefix+"infoSize", infoSize);
        out.putLong(prefix+"scenarioSize", scenarioSize);
        out.putString(prefix+"cost", cost);
        out.putBoolean(prefix+"isStarting", isStarting);
        out.putBoolean(prefix+"special", isSpecial);
        out.putBoolean(prefix+"hot", hot);
        out.putBoolean(prefix+"paid", paid);
        out.putBoolean(prefix+"limit", limit);
        out.putInt(prefix+"socialPoint", socialPoint);
        out.putLong(prefix+"limitBeginDate", limitBeginDate);
        out.putLong(prefix+"limitEndDate", limitEndDate);
        out.putInt(prefix+"limitTotal", limitTotal);
        out.putInt(prefix+"limitRest", limitRest);
        out.putInt(prefix+"totalUserCount", totalUserCount);
        out.putBoolean(prefix+"isNew", isNew);
        out.putInt(prefix+"costForAction", costForAction);
        out.putLong(prefix+"eventBeginDate", eventBeginDate);
        out.putLong(prefix+"eventEndDate", eventEndDate);
        out.putString(prefix+"linkUrl", linkUrl);
        out.putBoolean(prefix+"isIntro", isIntro);
        out.putInt(prefix+"cookieCost", cookieCost);
        out.putString(prefix+"grade", grade);
        out.putInt(prefix+"heartCnt", heartCnt);
        out.putInt(prefix+"adCnt", adCnt);
    }

    public void restoreInstanceState(PersistentMap in, String prefix) {
        // Mirrors saveInstanceState key for key. A field added there must also be added here and
        // to the Bundle restore.
        objId = in.getString(prefix+"objId");
        zip = in.getString(prefix+"zip");
        info = in.getString(prefix+"info");
        scenario = in.getString(prefix+"scenario");
        zipSize = in.getLong(prefix+"zipSize");
        infoSize = in.getLong(prefix+"infoSize");
        scenarioSize = in.getLong(prefix+"scenarioSize");
        cost = in.getString(prefix+"cost");
        isStarting = in.getBoolean(prefix+"isStarting");
        isSpecial = in.getBoolean(prefix+"special");
        hot = in.getBoolean(prefix+"hot");
        paid = in.getBoolean(prefix+"paid");
        limit = in.getBoolean(prefix+"limit");
        socialPoint = in.getInt(prefix+"socialPoint");
        limitBeginDate = in.getLong(prefix+"limitBeginDate");
        limitEndDate = in.getLong(prefix+"limitEndDate");
        limitTotal = in.getInt(prefix+"limitTotal");
        limitRest = in.getInt(prefix+"limitRest");
        totalUserCount = in.getInt(prefix+"totalUserCount");
        isNew = in.getBoolean(prefix+"isNew");
        costForAction = in.getInt(prefix+"costForAction");
        eventBeginDate = in.getLong(prefix+"eventBeginDate");
        eventEndDate = in.getLong(prefix+"eventEndDate");
        linkUrl = in.getString(prefix+"linkUrl");
        isIntro = in.getBoolean(prefix+"isIntro");
        cookieCost = in.getInt(prefix+"cookieCost");
        grade = in.getString(prefix+"grade");
        heartCnt = in.getInt(prefix+"heartCnt");
        adCnt = in.getInt(prefix+"adCnt");
    }

    @Override
    public void serialize(PersistentWriter out) throws Exception {
        super.serialize(out);
        
        // A version number of 1 leads this class's block. deserialize reads and discards it, so
        // the field order is the whole format contract.
        out.writeInt(1);    // version;
        out.writeString(zip);
        out.writeString(info);
        out.writeString(scenario);
        out.writeBool(hot);
        out.writeBool(paid);
        out.writeBool(limit);
        out.writeLong(limitBeginDate);
        out.writeLong(limitEndDate);
        out.writeInt(limitTotal);
        out.writeInt(limitRest);
        out.writeInt(totalUserCount);
        out.writeLong(zipSize);
        out.writeString(cost);
        out.writeInt(socialPoint);
        out.writeBool(isNew);
        out.writeInt(costForAction);
        out.writeLong(eventBeginDate);
        out.writeLong(eventEndDate);
        out.writeBool(isIntro);
        out.writeInt(cookieCost);
        out.writeString(grade);
        out.writeInt(heartCnt);
        out.writeInt(adCnt);
        out.writeLong(infoSize);
        out.writeLong(scenarioSize);
        out.writeBool(isStarting);
        out.writeBool(isSpecial);
        out.writeString(linkUrl);
    }

    @Override
    public void deserialize(PersistentReader in) throws Exception {
        super.deserialize(in);

        // Reads must follow the order of serialize exactly. One mismatch shifts every later read,
        // including the subclass fields appended after this block.
        in.readInt();    // version
        zip = in.readString();
        info = in.readString();
        scenario = in.readString();
        hot = in.readBool();
        paid = in.readBool();
        limit = in.readBool();
        limitBeginDate = in.readLong();
        limitEndDate = in.readLong();
        limitTotal = in.readInt();
        limitRest = in.readInt();
        totalUserCount = in.readInt();
        zipSize = in.readLong();
        cost = in.readString();
        socialPoint = in.readInt();
        isNew = in.readBool();
        costForAction = in.readInt();
        eventBeginDate = in.readLong();
        eventEndDate = in.readLong();
        isIntro = in.readBool();
        cookieCost = in.readInt();
        grade = in.readString();
        heartCnt = in.readInt();
        adCnt = in.readInt();
        infoSize = in.readLong();
        scenarioSize = in.readLong();
        isStarting = in.readBool();
        isSpecial = in.readBool();
        linkUrl = in.readString();
    }
    
    @Override
    public int hashCode() {
        // The hash comes from objId alone, with 0 for a null id. Two instances with the same id
        // therefore hash alike whatever their sale state.
        if(objId == null) {
            return 0;
        }
    
        return objId.hashCode();
    }

    // ------ Parcelable ------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel block starts with the string v1, which readFromParcel reads and ignores.
        dest.writeString("v1");
        dest.writeString(zip);
        dest.writeString(info);
        dest.writeString(scenario);
        // Booleans are written as int 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(hot ? 1 : 0);
        dest.writeInt(paid ? 1 : 0);
        dest.writeInt(limit ? 1 : 0);
        dest.writeLong(limitBeginDate);
        dest.writeLong(limitEndDate);
        dest.writeInt(limitTotal);
        dest.writeInt(limitRest);
        dest.writeInt(totalUserCount);
        dest.writeLong(zipSize);
        dest.writeString(cost);
        dest.writeInt(socialPoint);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(costForAction);
        dest.writeLong(eventBeginDate);
        dest.writeLong(eventEndDate);
        dest.writeInt(isIntro ? 1 : 0);
        dest.writeInt(cookieCost);
        dest.writeString(grade);
        dest.writeInt(heartCnt);
        dest.writeInt(adCnt);
        dest.writeLong(infoSize);
        dest.writeLong(scenarioSize);
    }
    
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reads in the same order as writeToParcel, starting after the base IdObject data;
        // subclass fields follow this block.
        in.readString();    // version
        zip = in.readString();
        info = in.readString();
        scenario = in.readString();
        hot = (in.readInt() == 1);
        paid = (in.readInt() == 1);
        limit = (in.readInt() == 1);
        limitBeginDate = in.readLong();
        limitEndDate = in.readLong();
        limitTotal = in.readInt();
        limitRest = in.readInt();
        totalUserCount = in.readInt();
        zipSize = in.readLong();
        cost = in.readString();
        socialPoint = in.readInt();
        isNew = (in.readInt() == 1);
        costForAction = in.readInt();
        eventBeginDate = in.readLong();
        eventEndDate = in.readLong();
        isIntro = (in.readInt() == 1);
        cookieCost = in.readInt();
        grade = in.readString();
        heartCnt = in.readInt();
        adCnt = in.readInt();
        infoSize = in.readLong();
        scenarioSize = in.readLong();
    }
}
