/*
 * Factory Android uses to rebuild Scenario objects from a Parcel; all field reading happens in the
 * Scenario Parcel constructor.
 */
package app.pet.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltazo.widelauncher.pet.object.Scenario;

/**
 * Rebuilds Scenario through its Parcel constructor. newArray returns an array of null slots.
 */
public final class ScenarioCreator implements Parcelable.Creator<Scenario> {
    @Override
    public Scenario createFromParcel(Parcel in) {
        return new Scenario(in);
    }

    @Override
    public Scenario[] newArray(int size) {
        return new Scenario[size];
    }
}
