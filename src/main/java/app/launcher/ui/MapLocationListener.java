/*
 * Handles one location fix for MapContainerView.moveToCurrentLocation. It stores the fix, moves
 * the camera to it at zoom 15 (animated or instant), shuts down the location provider and then
 * notifies the owner's listener.
 */
package app.launcher.ui;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;

public final class MapLocationListener implements LocationSource.OnLocationChangedListener {
    public final boolean animate;
    public final MapContainerView owner;

    public MapLocationListener(MapContainerView owner, boolean animate) {
        this.owner = owner;
        this.animate = animate;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        MapContainerView owner = this.owner;
        // Kept on the owner so that a map created later can be centered in onMapReady without a
        // new fix.
        owner.lastLocation = location;

        LatLng cameraLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (animate) {
            owner.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, 15.f));
        } else {
            owner.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, 15.f));
        }

        // Deactivating on the first fix makes each request one-shot.
        if (owner.locationProvider != null) {
            owner.locationProvider.deactivate();
            owner.locationProvider = null;
        }

        if (owner.listener != null) {
            owner.listener.onGoogleMapLocation(location);
        }
    }
}
