/*
 * Re-clusters the map's markers when the camera settles at a new zoom level. It remembers the last
 * handled camera position, so pans at the same zoom are ignored.
 */
package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

public final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

    /* Camera idle listener */
    public CameraIdleListener(MapsActivity activity) {
        this.activity = activity;
        this.lastPosition = null;
    }

    @Override
    public void onCameraIdle() {
        MapsActivity activity = this.activity;
        CameraPosition position = activity.googleMap.getCameraPosition();
        boolean update = false;
        // The first idle event always counts; later ones count only when the zoom differs, for
        // example going from 14 to 15.
        if(lastPosition == null || lastPosition.zoom != position.zoom) {
            this.lastPosition = position;
            update = true;
        }
        if(update) {
            if (activity.clusterManager != null)
                activity.clusterManager.cluster();
        }
    }

    public final MapsActivity activity;
    public CameraPosition lastPosition;
}
