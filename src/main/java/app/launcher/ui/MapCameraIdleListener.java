package app.launcher.ui;

import com.google.android.gms.maps.GoogleMap;

public final class MapCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    public final MapContainerView owner;

    public MapCameraIdleListener(MapContainerView owner) {
        this.owner = owner;
    }

    /**
     * Passes the owner so the listener can read the camera state; this is a no-op without a
     * listener.
     */
    @Override
    public void onCameraIdle() {
        // you can get the center position of the map and zoom level here.
        if (owner.listener != null)
            owner.listener.onGoogleMapIdle(owner);
    }
}
