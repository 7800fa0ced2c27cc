/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (play-services-location): the status
 * codes of a location settings check, on top of the served CommonStatusCodes.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/** Status codes of a location settings check; RESOLUTION_REQUIRED comes from CommonStatusCodes. */
public final class LocationSettingsStatusCodes extends CommonStatusCodes {
	/**
	 * SETTINGS_CHANGE_UNAVAILABLE is missing here, unlike the real class, which adds it.
	 */
	private LocationSettingsStatusCodes() {
	}
}
