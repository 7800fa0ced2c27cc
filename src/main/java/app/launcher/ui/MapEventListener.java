/*
 * Callbacks by which a MapContainerView's owner learns of map readiness, location fixes, camera
 * idle and clicks.
 */
package app.launcher.ui;

import android.location.Location;

public interface MapEventListener {
    void onGoogleMapReady(boolean success);
    void onGoogleMapLocation(Location location);
    void onGoogleMapIdle(MapContainerView view);
    void onGoogleMapClick();
}
