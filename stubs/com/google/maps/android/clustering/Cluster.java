/*
 * Stand-in for com.google.maps.android.clustering.Cluster (android-maps-utils): items that lie close together on
 * the map at the current zoom level (see ClusterManager).
 */
package com.google.maps.android.clustering;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/** A group of nearby items and the point that stands for them. */
public interface Cluster<T extends ClusterItem> {
	@NonNull
	LatLng getPosition();

	@NonNull
	Collection<T> getItems();

	int getSize();
}
