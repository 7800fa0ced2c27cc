/*
 * Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker that GoogleMap.addMarker
 * placed on the map stand-in; the map draws it as a plain pin and shows its title as the info window. The Owner
 * interface and the public constructor are the stand-in's own, for the map in another package.
 */
package com.google.android.gms.maps.model;

import androidx.annotation.Nullable;

/** A marker on the map, with a tag the app may attach. */
public final class Marker {
	/** The map that holds a marker; told when the marker changes. */
	public interface Owner {
		void onMarkerChanged(Marker marker, boolean removed);
	}

	private final Owner owner;
	private final MarkerOptions options;
	private Object tag;
	private boolean infoWindowShown;

	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public LatLng getPosition() {
		// Read from the options on each call, so changing those options after addMarker moves this
		// marker, which the real marker, holding its own copy, does not do.
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public float getZIndex() {
		return options.getZIndex();
	}

	public void setTag(@Nullable Object tag) {
		this.tag = tag;
	}

	@Nullable
	public Object getTag() {
		return tag;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		owner.onMarkerChanged(this, false);
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		owner.onMarkerChanged(this, false);
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		owner.onMarkerChanged(this, true);
	}
}
