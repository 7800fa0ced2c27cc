/*
 * A pet resource record that adds no fields of its own. It tags itself as pet and passes each
 * constructor on to the base class, so its JSON, Bundle, map and parcel formats are exactly the
 * base ones.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.persistence.PersistentMap;

import org.json.JSONObject;

public class RawDataPet extends RawDataBase {
    // server item data ------
    public RawDataPet() {
    }

    public RawDataPet(JSONObject json) {
        super(json);
    }

    @Override
    public String getResType() {
        return "pet";
    }
    
    // ------- Parcelable ------
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RawDataPet[] newArray(int size) {
            return new RawDataPet[size];
        }
        
        public RawDataPet createFromParcel(Parcel source) {
            return new RawDataPet(source);
        }
    };
    
    public RawDataPet(Parcel in) {
        super(in);
    }

    public RawDataPet(Bundle savedInstanceData, String prefix) {
        super(savedInstanceData, prefix);
    }
    
    public RawDataPet(PersistentMap in, String prefix) {
        super(in, prefix);
    }
}
