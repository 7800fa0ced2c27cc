/*
 * Orders pets by the names SearchTask.getPetName returns for each pet's object id, using
 * case-sensitive String.compareTo. Both names are looked up on every comparison and must be
 * non-null.
 */
package app.launcher.task;

import android.content.Context;

import com.peltazo.widelauncher.pet.data.RawDataPet;

import java.util.Comparator;

public final class PetNameComparator implements Comparator<RawDataPet> {
    public final Context context;


    public PetNameComparator(SearchTask searchTask, Context context) {
        this.context = context;
    }

    @Override
    public int compare(RawDataPet petA, RawDataPet petB) {

        String strA = SearchTask.getPetName(context, petA.getObjId());
        String strB = SearchTask.getPetName(context, petB.getObjId());
        return strA.compareTo(strB);
    }
}
