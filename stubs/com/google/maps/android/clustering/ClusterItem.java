/*
 * Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils). The served library draws its
 * clusters through the real map renderer's projection, marker animations and marker collections, which the map
 * stand-in does not have, so clustering is stood in too.
 */
package com.google.maps.android.clustering;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/** An item that a ClusterManager places on the map. */
public interface ClusterItem {
	@NonNull
	LatLng getPosition();

	@Nullable
	String getTitle();

	@Nullable
	String getSnippet();

	/** The marker's z-index, or null for the default. */
	@Nullable
	Float getZIndex();
}
