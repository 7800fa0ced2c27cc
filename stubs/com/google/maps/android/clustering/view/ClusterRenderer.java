/*
 * Stand-in for com.google.maps.android.clustering.view.ClusterRenderer (android-maps-utils), for the map stand-in
 * (see ClusterItem for why): draws the groups that ClusterManager makes and tells which group or item a marker
 * stands for.
 */
package com.google.maps.android.clustering.view;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/** Draws clusters on the map. */
public interface ClusterRenderer<T extends ClusterItem> {
	void onClustersChanged(Set<? extends Cluster<T>> clusters);

	/** The cluster that marker stands for, or null when it stands for a single item. */
	@Nullable
	Cluster<T> getCluster(Marker marker);

	/** The item that marker stands for, or null. */
	@Nullable
	T getClusterItem(Marker marker);
}
