/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps): told when a map view's
 * GoogleMap can be used.
 */
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

/** Receives the map once it is ready. */
public interface OnMapReadyCallback {
	void onMapReady(@NonNull GoogleMap googleMap);
}
