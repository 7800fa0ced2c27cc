/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps): makes camera moves.
 */
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

/** Camera moves. */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/** A move that centres the camera on latLng at the given zoom level. */
	@NonNull
	public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float zoom) {
		// Needs no maps initialization, unlike the real factory, which throws without it.
		return new CameraUpdate(latLng, zoom);
	}
}
