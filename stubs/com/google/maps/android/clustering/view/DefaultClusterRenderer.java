/*
 * Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils), for the map
 * stand-in (see ClusterItem for why). Each redraw removes the markers it drew before; a group of four or more
 * items gets one marker titled with its size, a smaller group one marker per item; subclasses adjust each marker
 * before it is added and hear of it after.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Draws clusters as markers. */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
	private final GoogleMap map;
	private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
	private final Map<Marker, T> itemMarkers = new HashMap<>();

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
	}

	/** Whether a cluster is drawn as one marker: from four items on. */
	protected boolean shouldRenderAsCluster(@NonNull Cluster<T> cluster) {
		return cluster.getSize() >= 4;
	}

	@Override
	public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
		// Every marker is removed and drawn anew on each call, unlike the library, which keeps
		// markers that stay put and animates the rest.
		for (Marker marker : clusterMarkers.keySet()) {
			marker.remove();
		}
		for (Marker marker : itemMarkers.keySet()) {
			marker.remove();
		}
		clusterMarkers.clear();
		itemMarkers.clear();
		for (Cluster<T> cluster : clusters) {
			if (shouldRenderAsCluster(cluster)) {
				// The size shows only as the marker's title, unlike the library, which draws it
				// into the marker's icon, rounded down to buckets such as 10+.
				MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
						.title(String.valueOf(cluster.getSize()));
				onBeforeClusterRendered(cluster, options);
				Marker marker = map.addMarker(options);
				clusterMarkers.put(marker, cluster);
				onClusterRendered(cluster, marker);
				continue;
			}
			for (T item : cluster.getItems()) {
				MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle())
						.snippet(item.getSnippet());
				if (item.getZIndex() != null) {
					options.zIndex(item.getZIndex());
				}
				onBeforeClusterItemRendered(item, options);
				Marker marker = map.addMarker(options);
				itemMarkers.put(marker, item);
				onClusterItemRendered(item, marker);
			}
		}
	}

	@Override
	public Cluster<T> getCluster(Marker marker) {
		return clusterMarkers.get(marker);
	}

	@Override
	public T getClusterItem(Marker marker) {
		return itemMarkers.get(marker);
	}

	protected void onBeforeClusterItemRendered(@NonNull T item, @NonNull MarkerOptions markerOptions) {
	}

	protected void onClusterItemRendered(@NonNull T clusterItem, @NonNull Marker marker) {
	}

	protected void onBeforeClusterRendered(@NonNull Cluster<T> cluster, @NonNull MarkerOptions markerOptions) {
	}

	protected void onClusterRendered(@NonNull Cluster<T> cluster, @NonNull Marker marker) {
	}
}
