/*
 * Starts and stops the location tracker from launcher events. Events 1182 and 1184 start it once,
 * and only when timeline logging and timeline display are on and no location permission still
 * needs requesting. Events 1181 and 1185 stop it and clear the started flag.
 */
package app.event2;

import android.Manifest;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.LocationTracker;

public class LocationTrackingHandler extends ManagedHandler {

    /**
     * Prevents a second start. It is set only after a successful start and cleared on every stop
     * event.
     */
    public boolean locationStarted;

    @Override
    public int[] getEventIds() {
        return new int[] { 1182, 1181, 1184, 1185 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        switch (eventId) {
            case 1184:
            case 1182:
                if (!this.locationStarted && AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isShowTimeline()) {
                    String[] locPermissions = {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    };
                    // If either location permission still needs requesting, the tracker is not
                    // started and the flag stays false, so a later start event tries again.
                    if (!LauncherModel.getInstance().getMainActivity().needRequestPermissions(locPermissions)) {
                        LocationTracker.start();
                        this.locationStarted = true;
                    }
                }
                break;
            case 1185:
            case 1181:
                this.locationStarted = false;
                LocationTracker.stop();
                break;
        }
    }
}
