/*
 * Unmarshalling factory for ScenarioAction that hands the Parcel straight to its constructor; the
 * reading order there must mirror the writing order, or later fields come back shifted.
 */
package app.pet.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.object.ScenarioAction;

/**
 * Rebuilds ScenarioAction through its Parcel constructor. newArray returns an array of null slots.
 */
public final class ScenarioActionCreator implements Parcelable.Creator<ScenarioAction> {
    @Override
    public ScenarioAction createFromParcel(Parcel in) {
        return new ScenarioAction(in);
    }

    @Override
    public ScenarioAction[] newArray(int size) {
        return new ScenarioAction[size];
    }
}
