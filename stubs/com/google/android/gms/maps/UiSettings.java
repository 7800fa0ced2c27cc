/*
 * Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps): the map's controls and gestures. The
 * map stand-in draws no controls and takes taps only, so it just keeps these settings.
 */
package com.google.android.gms.maps;

/** Which map controls and gestures are on. */
public final class UiSettings {
	private boolean zoomControlsEnabled;
	private boolean compassEnabled = true;
	private boolean myLocationButtonEnabled = true;
	private boolean mapToolbarEnabled = true;
	private boolean indoorLevelPickerEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean allGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public void setIndoorLevelPickerEnabled(boolean enabled) {
		indoorLevelPickerEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
		// Only scrolling follows here; the real call also switches the zoom, tilt and rotate
		// gestures.
		scrollGesturesEnabled = enabled;
	}
}
