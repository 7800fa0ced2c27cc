/*
 * Extends the shared resource record with item fields: a theme, a count, a heart cost and an
 * animating flag. The JSON constructor adds only theme, and the other three come from
 * updateSaleInfo. Each save, restore, serialize and parcel method here runs the base version first
 * and then handles these fields, so the base block always precedes the item block.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentMap;
import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

public class RawDataItem extends RawDataBase {
    String theme;
    /**
     * Stored under the key count in Bundle and PersistentMap, the same name as its JSON key.
     */
    int itemCount;
    int heartCost;
    boolean animating;

    // server item data ------
    public RawDataItem() {
    }

    public RawDataItem(JSONObject json) {
        super(json);
        theme = JsonHelper.getJsonString(json, "theme");
    }
    
    @Override
    public String getResType() {
        return "item";
    }
    
    public int getItemCount() {
        return itemCount;
    }
    
    public String getTheme() {
        return theme;
    }
    
    public int getHeartCost() {
        return heartCost;
    }
    
    public boolean isAnimating() {
        return animating;
    }
    
    @Override
    public void updateSaleInfo(JSONObject json) {
        super.updateSaleInfo(json);
        itemCount = JsonHelper.getJsonInt(json, "count", 0);
        // This runs after the base sale update. theme is overwritten here, falling back to null
        // when the sale JSON lacks it, and replaces any theme set by the constructor.
        theme = JsonHelper.getJsonString(json, "theme", null);
        heartCost = JsonHelper.getJsonInt(json, "heartCost", 0);
        // animating defaults to N and is true only for the exact string Y.
        String animatingTxt = JsonHelper.getJsonString(json, "animating", "N");
        animating = ("Y".equals(animatingTxt));
    }
    
    @Override
    public void updateSaleInfo(RawDataBase other) {
        super.updateSaleInfo(other);
        // other must be a RawDataItem or this cast throws ClassCastException. By then the base
        // sale fields have already been copied.
        RawDataItem rawDataItem = (RawDataItem)other;
        itemCount = rawDataItem.itemCount;
        theme = rawDataItem.theme;
        heartCost = rawDataItem.heartCost;
    }
    
//  ----- save & restore 
  @Override
  public void restoreInstanceState(Bundle savedInstanceData, String prefix) {
      super.restoreInstanceState(savedInstanceData, prefix);
      itemCount = savedInstanceData.getInt(prefix+"count");
      theme = savedInstanceData.getString(prefix+"theme");
      heartCost = savedInstanceData.getInt(prefix+"heartCost");
      animating = savedInstanceData.getBoolean(prefix+"animating");
  }

  @Override
  public void saveInstanceState(PersistentMap out, String prefix) {
    super.saveInstanceState(out, prefix);
    out.putInt(prefix+"count", itemCount);
    out.putString(prefix+"theme", theme);
    out.putInt(prefix+"heartCost", heartCost);
    out.putBoolean(prefix+"animating", animating);
  }

  @Override
  public void restoreInstanceState(PersistentMap in, String prefix) {
    super.restoreInstanceState(in, prefix);
    itemCount = in.getInt(prefix+"count");
    theme = in.getString(prefix+"theme");
    heartCost = in.getInt(prefix+"heartCost");
    animating = in.getBoolean(prefix+"animating");
  }
 
  public RawDataItem(Bundle savedInstanceData, String prefix) {
      // The base constructor calls restoreInstanceState, which dispatches to this class's
      // override, so the item fields are restored too.
      super(savedInstanceData, prefix);
  }

  public RawDataItem(PersistentMap in, String prefix) {
    super(in, prefix);
}

  @Override
  public void serialize(PersistentWriter out) throws Exception {
      // Item fields follow the base block with no version mark of their own, so deserialize must
      // read them in this order.
      super.serialize(out);
      out.writeInt(itemCount);
      out.writeString(theme);
      out.writeInt(heartCost);
      out.writeBool(animating);
  }

  @Override
  public void deserialize(PersistentReader in) throws Exception {
    super.deserialize(in);
    itemCount = in.readInt();
    theme = in.readString();
    heartCost = in.readInt();
    animating = in.readBool();
  }
    
    // ------- Parcelable ------
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RawDataItem[] newArray(int size) {
            return new RawDataItem[size];
        }
        
        public RawDataItem createFromParcel(Parcel source) {
            return new RawDataItem(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemCount);
        dest.writeString(theme);
        dest.writeInt(heartCost);
        // animating goes out as a single byte, while the base class writes its booleans as ints;
        // readFromParcel must read a byte here.
        dest.writeByte((byte) (animating ? 1 : 0)); 
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        itemCount = in.readInt();
        theme = in.readString();
        heartCost = in.readInt();
        animating = (in.readByte() == 1); 
    }
    
    public RawDataItem(Parcel in) {
        super(in);
    }
}
