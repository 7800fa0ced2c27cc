/*
 * Unmarshalling factory for PetBalloon; all reading is left to the PetBalloon Parcel constructor,
 * so the field order there must match the order the object writes them.
 */
package app.pet.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.object.PetBalloon;

/**
 * Rebuilds PetBalloon through its Parcel constructor. newArray returns an array of null slots.
 */
public final class PetBalloonCreator implements Parcelable.Creator<PetBalloon> {
    @Override
    public PetBalloon createFromParcel(Parcel in) {
        return new PetBalloon(in);
    }

    @Override
    public PetBalloon[] newArray(int size) {
        return new PetBalloon[size];
    }
}
