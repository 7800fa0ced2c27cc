/*
 * Stand-in for com.google.android.gms.location.SettingsApi (play-services-location): checks whether the device's
 * location settings meet a request. Its one implementation is LocationServices.SettingsApi.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** The location settings check. */
public interface SettingsApi {
	PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
			LocationSettingsRequest locationSettingsRequest);
}
