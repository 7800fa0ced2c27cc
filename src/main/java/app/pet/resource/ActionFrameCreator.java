/*
 * Parcelable factory that Android uses when unmarshalling ActionFrame values, so a Parcel must
 * hold the fields in the exact order the ActionFrame Parcel constructor reads them.
 */
package app.pet.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.object.ActionFrame;

/**
 * Rebuilds ActionFrame through its Parcel constructor. newArray returns an array of null slots.
 */
public final class ActionFrameCreator implements Parcelable.Creator<ActionFrame> {
    @Override
    public ActionFrame createFromParcel(Parcel in) {
        return new ActionFrame(in);
    }

    @Override
    public ActionFrame[] newArray(int size) {
        return new ActionFrame[size];
    }
}
