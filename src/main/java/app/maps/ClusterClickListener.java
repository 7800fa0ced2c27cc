/*
 * Zooms in by two levels around a tapped cluster.
 */
package app.maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.peltazo.widelauncher.data.MyMapItem;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Cluster click listener */
public final class ClusterClickListener implements ClusterManager.OnClusterClickListener<MyMapItem> {

    public ClusterClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterClick(Cluster<MyMapItem> cluster) {
        MapsActivity activity = this.activity;
        LatLng center = cluster.getPosition();
        // Nudges the target a tiny offset away from the cluster center before moving.
        LatLng target = new LatLng(center.latitude + 0.000001f, center.longitude + 0.000001f);
        // The new zoom adds 2 to the current one, so zoom 12 becomes 14.
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target,
            activity.googleMap.getCameraPosition().zoom + 2));
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    public final MapsActivity activity;

}
