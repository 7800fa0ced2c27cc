/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResult (play-services-location): the answer of a
 * location settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** The status of a settings check and the states it saw. */
public final class LocationSettingsResult implements Result {
	private final Status status;
	private final LocationSettingsStates states;

	public LocationSettingsResult(Status status, LocationSettingsStates states) {
		this.status = status;
		this.states = states;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public LocationSettingsStates getLocationSettingsStates() {
		return states;
	}
}
