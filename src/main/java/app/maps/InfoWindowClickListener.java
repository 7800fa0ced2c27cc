/*
 * Listens for info-window clicks and recovers the MyMapItem that MarkerClusterRenderer attached to
 * the clicked marker as its tag.
 */
package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peltazo.widelauncher.data.MyMapItem;

/* Info-window click listener */
public final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    /* Info-window click listener */
    public InfoWindowClickListener() {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        MyMapItem item = (MyMapItem)marker.getTag();
    }
}
