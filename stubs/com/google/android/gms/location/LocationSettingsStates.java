/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStates (play-services-location): the location
 * settings a check saw. The stand-in's check sees them satisfied.
 */
package com.google.android.gms.location;

/** The location settings seen by a check. */
public final class LocationSettingsStates {
}
