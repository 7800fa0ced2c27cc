/*
 * Factory Android calls to unmarshal ObjAction objects; all reading is left to the ObjAction
 * Parcel constructor, which must consume exactly what the matching write produced.
 */
package app.pet.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.object.ObjAction;

/**
 * Rebuilds ObjAction through its Parcel constructor. newArray returns an array of null slots.
 */
public final class ObjActionCreator implements Parcelable.Creator<ObjAction> {
    @Override
    public ObjAction createFromParcel(Parcel in) {
        return new ObjAction(in);
    }

    @Override
    public ObjAction[] newArray(int size) {
        return new ObjAction[size];
    }
}
