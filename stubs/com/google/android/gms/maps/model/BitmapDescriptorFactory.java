/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps): makes marker images.
 */
package com.google.android.gms.maps.model;

/** Marker images from resources. */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// Needs no maps initialization, unlike the real factory.
		return new BitmapDescriptor(resourceId);
	}
}
