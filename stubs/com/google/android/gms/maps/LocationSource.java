/*
 * Stand-in for com.google.android.gms.maps.LocationSource (play-services-maps): a source of the user's location
 * for a map; the app implements it.
 */
package com.google.android.gms.maps;

import android.location.Location;

import androidx.annotation.NonNull;

/** Starts and stops location updates for a listener. */
public interface LocationSource {
	/** Told of each new location. */
	interface OnLocationChangedListener {
		void onLocationChanged(@NonNull Location location);
	}

	void activate(@NonNull OnLocationChangedListener listener);

	void deactivate();
}
