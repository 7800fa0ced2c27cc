/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps): a rectangle on the map.
 */
package com.google.android.gms.maps.model;

/** The south-west and north-east corners of a rectangle. */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// Unlike the real class, a south-west north of the north-east passes without
		// IllegalArgumentException.
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
