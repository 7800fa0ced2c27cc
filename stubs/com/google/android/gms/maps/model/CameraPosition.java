/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps): where the map camera looks.
 */
package com.google.android.gms.maps.model;

/** The camera's target, zoom level, tilt and bearing. */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	/**
	 * Unlike the real class, neither a null target nor a tilt outside 0 to 90 is rejected.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
