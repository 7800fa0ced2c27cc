/*
 * Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location): the location
 * requests whose settings are checked.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The requests to check, and whether the check may always show its dialog. */
public final class LocationSettingsRequest {
	private final List<LocationRequest> requests;
	private final boolean alwaysShow;

	LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
		this.requests = Collections.unmodifiableList(requests);
		this.alwaysShow = alwaysShow;
	}

	/** Collects the requests of one check. */
	public static final class Builder {
		private final List<LocationRequest> requests = new ArrayList<>();
		private boolean alwaysShow;

		public Builder addLocationRequest(LocationRequest request) {
			requests.add(request);
			return this;
		}

		public Builder setAlwaysShow(boolean show) {
			alwaysShow = show;
			return this;
		}

		public LocationSettingsRequest build() {
			return new LocationSettingsRequest(new ArrayList<>(requests), alwaysShow);
		}
	}
}
