/*
 * Customizes how the clustering library draws individual map items. Before a marker is created it
 * sets the z-order, title and a type-specific icon. After creation it tags the marker with its
 * item and can open the info window.
 */
package app.maps;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.peltazo.widelauncher.data.MyMapItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public class MarkerClusterRenderer extends DefaultClusterRenderer<MyMapItem> {

    /* Marker cluster renderer */
    public MarkerClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<MyMapItem> clusterManager) {
        super(context, googleMap, clusterManager);
    }

    @Override
    public final void onBeforeClusterItemRendered(MyMapItem item,
                                               MarkerOptions markerOptions) {
        // Items with a higher z-index draw above overlapping markers.
        markerOptions.zIndex(item.getzIndex());
        markerOptions.title(item.getTitle());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(TimeLineItemBase.getTimeLineTypeIconId(item.getItemType())));
    }

    @Override
    public final void onClusterItemRendered(MyMapItem clusterItem,
                                         Marker marker) {
        // InfoWindowClickListener reads this tag back from the marker.
        marker.setTag(clusterItem);
        // The info window opens only for items flagged to show it.
        if(clusterItem.isShowInfo())
            marker.showInfoWindow();
    }

}
