/*
 * Keeps the time of the user's last pet touch, stored under the key "lastTouchPetDate" in both a
 * PersistentMap and a Bundle. Other code reads it to ask whether a touch happened today and
 * whether enough idle time has passed to fire a no-touch event. updateTouchPetTime only changes
 * the field and does not save it, while needNoTouchEvent saves each change it makes.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;

import app.persistence.PersistentMap;
import app.resource.AppUtils;

import com.qualavik.appframework.base.AppBase;

import org.json.JSONObject;

public class PetTouchSection extends PersistentSection {

    public long lastTouchPetDate;

    @Override
    public String getSectionKey() {
        return "";
    }

    @Override
    public final void updateFromJson(JSONObject jsonObj, boolean isPull) {
    }

    /**
     * Both timestamps are shifted back by the same 18000000 ms before the calendar fields are
     * compared, so the day boundary moves for both alike. Only month and day of month are
     * compared, not the year.
     */
    public boolean hasNoPetTouchToday() {
        Time lastTouchTime = new Time();
        lastTouchTime.set(lastTouchPetDate - 18000000L);
        Time currTime = new Time();
        currTime.set(AppUtils.getCurrentServerTime() - 18000000L);
        return (lastTouchTime.month != currTime.month || lastTouchTime.monthDay != currTime.monthDay);
    }

    /**
     * A zero timestamp means no touch has been recorded yet. It is set to now and saved, and the
     * call returns false. Otherwise, for example with last = 1000000 and current = 1400000, the
     * gap of 400000 exceeds the limit, so the time is reset and saved and the call returns true.
     */
    public boolean needNoTouchEvent(long currTimeZoneIndep, Time time) {
        if (lastTouchPetDate == 0) {
            lastTouchPetDate = currTimeZoneIndep;
            saveToFile(AppBase.getInstance().getContext());
        } else if (currTimeZoneIndep - lastTouchPetDate > 360000L) {   // 6 minutes
            lastTouchPetDate = currTimeZoneIndep;
            saveToFile(AppBase.getInstance().getContext());
            return true;
        }
        return false;
    }

    @Override
    public final void readFields(PersistentMap map) {
        lastTouchPetDate = map.getLong("lastTouchPetDate");
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        lastTouchPetDate = bundle.getLong("lastTouchPetDate");
    }

    @Override
    public final String buildFilePath(Context context, boolean isPrivate) {
        return context.getFilesDir() + (isPrivate? "/userAction.dat" : "/userAction2.dat");
    }

    @Override
    public final void writeToBundle(PersistentMap map) {
        map.putLong("lastTouchPetDate", lastTouchPetDate);
    }

    public void updateTouchPetTime() {
        updateTouchPetTime(0);
    }

    /**
     * The new time is held only in memory until something calls saveToFile.
     */
    public void updateTouchPetTime(long offsetTime) {
        lastTouchPetDate = AppUtils.getCurrentServerTime() + offsetTime;
    }
}
