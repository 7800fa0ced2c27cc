/*
 * Stand-in for com.google.android.gms.location.LocationServices (play-services-location): the location APIs of the
 * Google Play services app, which this machine lacks. The settings check
 * answers that the location settings are satisfied.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/** The location API and its settings check. */
public class LocationServices {
	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

	/** Answers every check with satisfied settings. */
	public static final SettingsApi SettingsApi = new SettingsApi() {
		@Override
		public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
				LocationSettingsRequest locationSettingsRequest) {
			// Client and request are ignored and success comes at once; the real check may return
			// RESOLUTION_REQUIRED.
			return PendingResults.immediatePendingResult(
					new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates()));
		}
	};

	private LocationServices() {
	}
}
