/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps): a fragment that holds a
 * MapView (see MapView for what the stand-in map does).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A fragment whose view is a map. */
public class SupportMapFragment extends Fragment {
	private MapView mapView;
	private final List<OnMapReadyCallback> waiting = new ArrayList<>();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		for (OnMapReadyCallback callback : waiting) {
			mapView.getMapAsync(callback);
		}
		waiting.clear();
		return mapView;
	}

	/** Hands the map to the callback once the fragment's view exists. */
	public void getMapAsync(@NonNull OnMapReadyCallback callback) {
		// No main-thread check, unlike the real fragment, which throws IllegalStateException off
		// the main thread.
		if (mapView != null) {
			mapView.getMapAsync(callback);
		} else {
			waiting.add(callback);
		}
	}
}
