/*
 * Passes map events from a MapContainerView to its SmartAroundWidget. Clicks run the widget's
 * outside-map action, and idle or ready events write the camera centre into the location text.
 * Each location fix stamps lastLocationTime with server time, and onGoogleMapReady uses that stamp
 * to decide whether to recentre.
 */
package app.widget;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import app.launcher.ui.MapContainerView;
import app.launcher.ui.MapEventListener;
import app.resource.AppUtils;

public final class GoogleMapCallback implements MapEventListener {
    public final SmartAroundWidget owner;
    public GoogleMapCallback(SmartAroundWidget owner) { this.owner = owner; }

    @Override
    public void onGoogleMapClick() {
        owner.onSmarAroundClick(null);
    }

    @Override
    public void onGoogleMapIdle(MapContainerView vw) {
        if (owner.map != null) {
            GoogleMap gmap = owner.map.getGoogleMap();
            if (gmap != null) {
                CameraPosition camera = gmap.getCameraPosition();
                owner.binding.tvLocation.setLocation(camera.target.latitude, camera.target.longitude, "");
            }
        }
    }

    @Override
    public void onGoogleMapLocation(Location loc) {
        owner.lastLocationTime = AppUtils.getCurrentServerTime();
    }

    @Override
    public void onGoogleMapReady(boolean rightAway) {
        if (owner.map != null) {
            GoogleMap gmap = owner.map.getGoogleMap();
            if (gmap != null) {
                CameraPosition camera = gmap.getCameraPosition();
                owner.binding.tvLocation.setLocation(camera.target.latitude, camera.target.longitude, "");
            }
        }

        // Recentres when the map was not ready at once, or when the last fix is at least 5 minutes
        // (300,000 ms) old. For example, a ready event with rightAway true and a fix from 2
        // minutes ago leaves the camera where it is.
        long diff = AppUtils.getCurrentServerTime() - owner.lastLocationTime;
        if (!rightAway || diff >= 5 * 60 * 1000)
            owner.map.moveToCurrentLocation(!rightAway);
    }
}
