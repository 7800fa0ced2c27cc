/*
 * When the tracker has network location enabled and a LocationManager, registers the tracker for
 * network updates, then picks a starting value for the shared lastLocation. That value is the
 * tracker's first history location if there is one; otherwise it is whichever of the last known
 * network fix and the current lastLocation isNewerLocation favours.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class NetworkLocationStarter implements OnCommandCompletedListener {
    public final LocationTracker locationTracker;

    public NetworkLocationStarter(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onCommandCompleted(Command command) {
        LocationTracker tracker = this.locationTracker;
        if (tracker.networkEnabled) {
            LocationManager locationManager = tracker.locationManager;
            if (locationManager != null) {
                try {
                    // A zero interval and zero distance request every update; any failure to
                    // register is ignored and the rest still runs.
                    locationManager.requestLocationUpdates("network", 0L, 0.0F, tracker);
                } catch (Throwable ignored) {
                }
                Log.d("LOCATION", "Network enabled");
                LocationManager currentManager = tracker.locationManager;
                Location lastKnownLocation;
                if (currentManager != null) {
                    try {
                        // A SecurityException here is treated the same as having no cached network
                        // fix.
                        lastKnownLocation = currentManager.getLastKnownLocation("network");
                    } catch (SecurityException e) {
                        lastKnownLocation = null;
                    }
                } else {
                    lastKnownLocation = null;
                }
                if (lastKnownLocation != null) {
                    LocationTracker.logLocation("start", lastKnownLocation);
                    // Keeps whichever of the network fix and the stored lastLocation isNewerLocation
                    // favours.
                    if (!LocationTracker.isNewerLocation(lastKnownLocation, LocationTracker.lastLocation)) {
                        lastKnownLocation = LocationTracker.lastLocation;
                        Log.d("LOCATION", "gps is better");
                    } else {
                        Log.d("LOCATION", "network is better");
                    }
                } else {
                    // With no cached network fix, the existing lastLocation, which may be null, is
                    // kept as the candidate.
                    lastKnownLocation = LocationTracker.lastLocation;
                    Log.d("LOCATION", "GPS is better");
                }
                // A history entry, if present, overrides the candidate chosen above.
                Location firstHistoryLocation = tracker.getFirstHistoryLocation();
                if (firstHistoryLocation != null) {
                    LocationTracker.lastLocation = firstHistoryLocation;
                } else {
                    LocationTracker.lastLocation = lastKnownLocation;
                }
            } else {
                Log.d("LOCATION", "Network disabled");
            }
        }
    }

}
