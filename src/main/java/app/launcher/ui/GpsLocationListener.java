/*
 * Receives fixes from the LocationManager registration made in GpsLocationSource.activate. Each
 * fix is written into the owner's shared lastLocation and pushed at once to the owner's map
 * listener.
 */
package app.launcher.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.ui.AppLogger;

public final class GpsLocationListener implements LocationListener {
    public final GpsLocationSource owner;

    public GpsLocationListener(GpsLocationSource owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_SENSOR, "GPS onLocationChanged : " + location);

        GpsLocationSource owner = this.owner;
        // A fresh fix replaces the cached one and is delivered now, so the pending delayed
        // delivery is cancelled; otherwise the listener would get a second, redundant call.
        owner.lastLocation = location;

        // 이미 일회성 callback이 예정되어 있다면 지워버림
        if (owner.pendingTask != null) {
            owner.pendingTask.cancel();
            owner.pendingTask = null;
        }

        // Location 정보를 즉시 전달
        if (owner.lastLocation != null && owner.listener != null) {
            owner.listener.onLocationChanged(owner.lastLocation);
        }
    }

    /**
     * Provider and status changes are ignored; only fixes are handled.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
