/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): a marker's image.
 */
package com.google.android.gms.maps.model;

/** A marker image, held as a drawable resource id; the map stand-in draws every marker as a plain pin. */
public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
