/*
 * Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): the accuracy and rate of
 * the location updates an app asks for. It only holds them: the settings check answers satisfied whatever they are.
 */
package com.google.android.gms.location;

/** A request for location updates. */
public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private int priority = 102;
	private long interval = 3600000L;
	private long fastestInterval = 600000L;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * Only the interval changes here; the real class also moves a fastest interval never set to a
	 * sixth of it.
	 */
	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		return this;
	}
}
