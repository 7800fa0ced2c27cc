/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion (play-services-maps): the part of the map a view
 * shows.
 */
package com.google.android.gms.maps.model;

/** The four corners of the shown part of the map and the bounds that hold them. */
public final class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
			LatLngBounds latLngBounds) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.farLeft = farLeft;
		this.farRight = farRight;
		this.latLngBounds = latLngBounds;
	}
}
