/*
 * Processes each new location fix. It keeps the newest fix and a history capped at 288 entries,
 * and checks whether the device has stayed within 120 m of an anchor point. Once it has stayed
 * long enough at a spot more than 120 m from the last stored place, it saves that spot as a place.
 * After a place is registered, the tracker's restart timer is cancelled.
 */
package app.launcher;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import app.ui.DateTime;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LocationUpdateHandler implements OnCommandCompletedListener {
    public final LocationTracker locationTracker;

    public LocationUpdateHandler(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The command's data is the new fix. It may be null, which is checked only after the
        // isNewerLocation comparison.
        Location newLocation = (Location)command.getData();
        LocationTracker tracker = this.locationTracker;

        // The restart is rescheduled and the callback time stored for every fix, including ones
        // later judged not newer.
        tracker.rescheduleRestart();
        DateTime now = new DateTime(System.currentTimeMillis());
        Context context = AppBase.getInstance().getContext();
        SharedPrefs.setConfigLong(context, "last_location_time", now.toMillis(false));

        LocationTracker.logLocation("CURRENT", LocationTracker.lastLocation);
        LocationTracker.logLocation("NEW", newLocation);

        if (!LocationTracker.isNewerLocation(newLocation, LocationTracker.lastLocation)) {
            Log.d("LOCATION", "not better");
        } else {
            Log.d("LOCATION", "better");
            if (newLocation != null) {
                double latitude = newLocation.getLatitude();
                double longitude = newLocation.getLongitude();
                LocationTracker.lastLocation = newLocation;
                if (tracker.locationHistory != null) {
                    int historySize = tracker.locationHistory.size();
                    // Only when the history holds exactly 288 entries is the oldest one, at the
                    // end, dropped, because new fixes are inserted at index 0.
                    if (historySize == 288L) tracker.locationHistory.remove(historySize - 1);
                    tracker.locationHistory.add(0, newLocation);
                }
                // A zero latitude and longitude act as "no anchor yet": the first accepted fix
                // becomes the anchor, starts the stay timer and is saved as a place.
                if (tracker.prevLatitude == 0.0 && tracker.prevLongitude == 0.0) {
                    tracker.prevLatitude = latitude;
                    tracker.prevLongitude = longitude;
                    tracker.startTime = new DateTime(System.currentTimeMillis());
                    tracker.lastMoveTime = 0L;
                    tracker.savePlace(latitude, longitude);
                } else {
                    float[] results = new float[3];
                    Location startLocation = new Location("start");
                    Location.distanceBetween(tracker.prevLatitude, tracker.prevLongitude, latitude, longitude, results);
                    int distance = (int)results[0];
                    // For example, a fix 80 m from the anchor counts as staying and adds 300000 ms
                    // to lastMoveTime; a fix 150 m away takes the else branch and resets the
                    // anchor.
                    if (distance <= 120L) {
                        tracker.lastMoveTime += 300000L;
                        // Stayed within 120m for more than 9 minutes
                        if (now.getDiffTime(tracker.startTime) > 540000L) {
                            if (!tracker.placeRegistered) {
                                Context context2 = AppBase.getInstance().getContext();
                                // The last stored place comes from preferences as strings, with
                                // "0.0" as the default when none is stored.
                                double prevLat = Double.valueOf(SharedPrefs.getConfigString(context2, "prev_location_lat", "0.0"));
                                double prevLng = Double.valueOf(SharedPrefs.getConfigString(context2, "prev_location_lng", "0.0"));
                                Location.distanceBetween(latitude, longitude, prevLat, prevLng, results);
                                // The anchor moves to the current fix whether or not a new place
                                // gets saved.
                                tracker.prevLatitude = latitude;
                                tracker.prevLongitude = longitude;
                                distance = (int)results[0];
                                // A place is saved only if it is more than 120 m from the stored
                                // one, so staying at an already saved spot does not save it again.
                                if (distance > 120L) {
                                    tracker.savePlace(latitude, longitude);
                                }
                            }
                        }
                    } else {
                        // Moving beyond 120 m restarts the stay from this fix and clears
                        // placeRegistered so the next stay can register again.
                        tracker.lastMoveTime = 0L;
                        tracker.placeRegistered = false;
                        tracker.startTime = now;
                        tracker.prevLongitude = longitude;
                        tracker.prevLatitude = latitude;
                    }
                }
            }
        }
        // This is checked after every fix; once registered, the timer is cancelled and nulled, so
        // no restart runs until something schedules a new one.
        if (tracker.placeRegistered) {
            Log.d("LOCATION", "registered now, stop new delayedcommand until next screen_on");
            DelayedCommand restartTimer = tracker.restartTimer;
            if (restartTimer != null) {
                restartTimer.cancel();
                tracker.restartTimer = null;
            }
        }
    }
}
