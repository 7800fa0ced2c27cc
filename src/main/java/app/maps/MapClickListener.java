/*
 * Animates the camera to a tapped map point at a zoom slightly above 16.
 */
package app.maps;

import com.qualavik.appframework.base.AppBase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Map-click listener */
public final class MapClickListener implements GoogleMap.OnMapClickListener {

    /* Map-click listener */
    public MapClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        MapsActivity activity = this.activity;
        // The random term adds a fraction of a zoom level; for example, getRandomInt returning 500
        // gives 16 + 0.25 = 16.25.
        float zoom = 16f + AppBase.getInstance().getRandomInt(1000) / 2000.0f;
        activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public final MapsActivity activity;
}
