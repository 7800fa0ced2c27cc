/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): the map renderer needs the Google Play
 * services app, which this machine lacks. This map keeps its camera and
 * markers, draws them plainly in its MapView, and calls the app's listeners: camera idle after each camera move,
 * marker clicks, info-window clicks and map clicks from taps on the view.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** A map: camera, markers and the listeners of its events. */
public final class GoogleMap implements Marker.Owner {
	/** Told when the camera has stopped after a move. */
	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	/** Told of a tap on the map away from markers. */
	public interface OnMapClickListener {
		void onMapClick(@NonNull LatLng point);
	}

	/** Told of a tap on a marker; true means the listener handled it and the map does nothing more. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(@NonNull Marker marker);
	}

	/** Told of a tap on a marker's info window. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(@NonNull Marker marker);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
	private float maxZoom = 21f;
	private boolean myLocationEnabled;
	private boolean idlePending;
	private OnCameraIdleListener cameraIdleListener;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(MapView view) {
		this.view = view;
	}

	@NonNull
	public CameraPosition getCameraPosition() {
		return camera;
	}

	@NonNull
	public UiSettings getUiSettings() {
		return uiSettings;
	}

	@NonNull
	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
	}

	/** Moves the camera at once; the idle listener hears of it from the main looper. */
	public void moveCamera(@NonNull CameraUpdate update) {
		camera = new CameraPosition(update.target, Math.max(2f, Math.min(maxZoom, update.zoom)), 0f, 0f);
		view.invalidate();
		if (!idlePending) {
			idlePending = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					idlePending = false;
					if (cameraIdleListener != null) {
						cameraIdleListener.onCameraIdle();
					}
				}
			});
		}
	}

	/** The stand-in does not animate: the camera moves as with moveCamera. */
	public void animateCamera(@NonNull CameraUpdate update) {
		moveCamera(update);
	}

	public void setMaxZoomPreference(float maxZoomPreference) {
		// Takes effect from the next camera move only, whereas the real map pulls a camera already
		// past the new bound back at once.
		maxZoom = maxZoomPreference;
	}

	/** Kept only: the stand-in draws no location dot. */
	public void setMyLocationEnabled(boolean enabled) {
		// No location permission is checked either, whereas the real map throws SecurityException
		// without it.
		myLocationEnabled = enabled;
	}

	@NonNull
	public Marker addMarker(@NonNull MarkerOptions options) {
		// Options without a position are accepted here, unlike the real map, which throws
		// IllegalArgumentException.
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	@Override
	public void onMarkerChanged(Marker marker, boolean removed) {
		if (removed) {
			markers.remove(marker);
		}
		view.invalidate();
	}

	public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
		cameraIdleListener = listener;
	}

	public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * A tap at (x, y) in the view: on a shown info window it goes to the info-window listener; on a marker to the
	 * marker listener, and unless that handles it the marker's title shows and the camera centres on it; elsewhere
	 * open info windows close and the map-click listener hears the point. pin is the radius of a drawn pin: a tap
	 * within three pins of a marker hits it, and an info window spans from one to four pins above its marker.
	 */
	void onTap(float x, float y, float pin) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Marker marker : markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			if (marker.isInfoWindowShown() && Math.abs(x - p.x) < pin * 8 && y < p.y - pin && y > p.y - pin * 4) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
				return;
			}
			// A hit is judged by distance from the marker's point, not by its icon's bounds as on
			// the real map; of overlapping hits the highest z-index wins, and on a tie the one
			// added later.
			if (Math.hypot(x - p.x, y - p.y) <= pin * 3 && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
				hit = marker;
			}
		}
		if (hit != null) {
			if (markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
				return;
			}
			for (Marker marker : new ArrayList<>(markers)) {
				if (marker != hit && marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
			if (hit.getTitle() != null) {
				hit.showInfoWindow();
			}
			moveCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), camera.zoom));
			return;
		}
		for (Marker marker : new ArrayList<>(markers)) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
		}
	}
}
