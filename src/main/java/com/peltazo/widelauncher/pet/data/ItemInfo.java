/*
 * Catalog item read from JSON, a Parcel or persistent storage. Its category comes from the leading
 * digits of its id, and it also carries optional extra text and a parameter Uri. Every read path
 * recomputes the category from objId instead of storing it. Writes put extra and then param after
 * the superclass fields, which is the order the reads expect.
 */
package com.peltazo.widelauncher.pet.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentReader;
import app.persistence.PersistentWriter;

import app.ui.JsonHelper;

import org.json.JSONObject;

public class ItemInfo extends ObjInfo {
    /**
     * Android uses this to rebuild an ItemInfo from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ItemInfo createFromParcel(Parcel source) {
            return new ItemInfo(source);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    public enum ItemCategory { None, Wallpaper, Floor, WallDeco, FloorDeco, PetItem, Toy, Animating, ScreenBG, Sticker, Icon, Frame, Album }
    public enum ToyType { None, Kong, Bubble, Fly }
    ItemCategory itemCategory;
    String extra;
    Uri param;

    /**
     * Maps the first two digits to a category. For example, 1523 gives PetItem, while an id
     * outside 11 to 16, such as 17 or 1, gives None. The prefixes do not overlap, so the order of
     * the checks does not matter.
     */
    public static ItemCategory getItemCategoryFromUid(String uid) {
        if( uid.startsWith("11") )
            return ItemCategory.Wallpaper;
        if( uid.startsWith("12") )
            return ItemCategory.Floor;
        if( uid.startsWith("13") )
            return ItemCategory.WallDeco;
        if( uid.startsWith("14") )
            return ItemCategory.FloorDeco;
        if( uid.startsWith("15") )
            return ItemCategory.PetItem;
        if( uid.startsWith("16") )
            return ItemCategory.Toy;
        return ItemCategory.None;
    }
    /**
     * Returns a fixed label for each of the six categories derived from ids, and one shared
     * fallback label for every other category, None included.
     */
    public static String getItemCategoryName(ItemCategory category) {
        switch (category) {
            case Wallpaper:
                return "벽";
            case Floor:
                return "바닥";
            case WallDeco:
                return "벽장식";
            case FloorDeco:
                return "바닥장식";
            case PetItem:
                return "펫용품";
            case Toy:
                return "장난감";
        }
        return "기타";
    }
    /**
     * Uses four-digit prefixes inside the Toy range 16. For example, 161205 gives Bubble and 1614
     * gives None.
     */
    public static ToyType getToyTypeFromItemId(String id) {
        if( id.startsWith("1611") )
            return ToyType.Kong;
        if( id.startsWith("1612") )
            return ToyType.Bubble;
        if( id.startsWith("1613") )
            return ToyType.Fly;
        return ToyType.None;
    }

    public ItemInfo(JSONObject jso) {
        super(jso);
        // Relies on objId having been filled by the superclass constructor.
        this.itemCategory = getItemCategoryFromUid(this.objId);
        this.extra = JsonHelper.getJsonString(jso, "extra", null);

        String uri = JsonHelper.getJsonString(jso, "param", null);
        // An empty extra becomes null, so callers only need to test for null.
        if( this.extra != null && this.extra.length() == 0)
            this.extra = null;

        // The JSON value has no scheme, so http is put in front of it. The stored form keeps the
        // full Uri string, which is why deserialize and readFromParcel parse it as it is and must
        // not add the prefix again.
        if( uri != null && uri.length()>0 )
            this.param = Uri.parse("http://" + uri);
    }

    public ItemInfo() {}

    public ItemInfo(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void deserialize(PersistentReader pr) throws Exception {
        super.deserialize(pr);
        this.extra = pr.readString();
        this.itemCategory = getItemCategoryFromUid(this.objId);
        String uri = pr.readString();
        if( uri != null && uri.length() > 0 )
            this.param = Uri.parse(uri);
    }

    public String getExtra() {
        return extra;
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

    public Uri getParam() {
        return param;
    }

    @Override
    public void readFromParcel(Parcel dest) {
        super.readFromParcel(dest);
        this.extra = dest.readString();
        this.itemCategory = getItemCategoryFromUid(this.objId);
        String uri = dest.readString();
        if( uri != null && uri.length() > 0 )
            this.param = Uri.parse(uri);
    }

    @Override
    public void serialize(PersistentWriter pw) throws Exception {
        super.serialize(pw);
        pw.writeString(this.extra);
        // A null param is written as a null string so the number of fields stays fixed. On
        // reading, a null or empty string leaves param null.
        if( this.param == null )
            pw.writeString(null);
        else
            pw.writeString(this.param.toString());
    }

    @Override
    public String targetType() {
        // Returns the category ordinal as text; for example, Toy gives 6. Reordering the enum
        // would change these values.
        return "" + itemCategory.ordinal();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.extra);
        if( this.param == null )
            dest.writeString(null);
        else
            dest.writeString(this.param.toString());
    }
}
