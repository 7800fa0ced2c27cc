/*
 * Shows a Google map centred on a location taken from the launching intent's URI, or else on the
 * tracked or last saved location, and overlays markers built from timeline items. onContentReady
 * sets up an edge-to-edge window, parses the URI, starts an asynchronous timeline load and
 * requests the map. The load result is sorted and handed to TimelineMarkerLoader, while onMapReady
 * sets the camera, UI controls, listeners and a ClusterManager. The public fields (googleMap,
 * clusterManager, items, selection and coordinates) are the state these callbacks share, and each
 * helper listener is built with this activity. If every location provider is off, Play services is
 * also asked to check location settings.
 */
package com.peltazo.widelauncher.timeline.maps;

import app.launcher.LauncherHelper;
import app.launcher.LocationTracker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.data.MyMapItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.ui.SharedPrefs;
import app.ui.TextHelper;

import app.timeline.commands.LoadTimelineCommand;

import app.maps.ClusterClickListener;
import app.maps.MarkerClusterRenderer;
import app.maps.CameraIdleListener;
import app.maps.DateTimeComparator;
import app.maps.InfoWindowClickListener;
import app.maps.LocationSettingsResultCallback;
import app.maps.MapClickListener;
import app.maps.NaverAroundClickListener;
import app.maps.OpenInMapsClickListener;
import app.maps.SharePlaceClickListener;
import app.maps.StreetViewClickListener;
import app.maps.TimelineMarkerLoader;

import app.timeline.TimelineItemType;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MapsActivity extends AppBaseActivity implements OnMapReadyCallback,
		OnCommandCompletedListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	public static final int DEFAULT_ID;

	static {
		DEFAULT_ID = 0;
	}

	/**
	 * Set from the third URI segment, and reset to null whenever onMapReady falls back to the
	 * tracked or saved location.
	 */
	public String token = "";
	/**
	 * Stays -1 unless the intent URI has a fifth segment that parses.
	 */
	public int index = -1;
	public GoogleMap googleMap;
	public ClusterManager<MyMapItem> clusterManager;

	public final HashMap<String, Boolean> markerItems = new HashMap<String, Boolean>();

	/**
	 * Starts empty and is replaced wholesale by the sorted timeline result in onCommandCompleted.
	 */
	public ArrayList<TimeLineItemBase> items = new ArrayList<TimeLineItemBase>();

	public FrameLayout overlayLayout;
	public MyMapItem selectedItem;
	/**
	 * Map centre: taken from the intent URI when present, otherwise filled in onMapReady.
	 */
	public double latitude, longitude;

	@Override
	public final int getLayoutResId() {
		return LayoutRes.activity_maps;
	}

	@Override
	public final String getScreenName() {
		return "MapsActivity";
	}

	@Override
	public final void onContentReady() {
		overlayLayout = (FrameLayout) findViewById(ViewIds.fl_overlay_ui);

		// These flags let the map draw behind a transparent status bar; the bottom padding below
		// keeps the overlay controls above a soft navigation bar, and is zero on devices without
		// one.
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(0x00000000);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		int navHeight = 0;
		if (LauncherHelper.hasSoftNavigationBar()) {
			navHeight = LauncherHelper.getSoftNavigationBarHeight();
		}
		overlayLayout.setPadding(0, 0, 0, navHeight);

		// The URI string is split on "/" into latitude, longitude, token, item type and index, in
		// that order. Any parse error or short URI is swallowed, and fields set before it keep
		// their values; for example, a two-part URI sets both coordinates and leaves token empty
		// and index -1.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri == null) {
					// A missing URI leaves latitude at 0.0, which onMapReady takes as the signal
					// to use the tracked location.
					latitude = 0.0;
					longitude = 0.0;
				} else {
					String[] args = uri.toString().split("/");
					latitude = Double.parseDouble(args[0]);
					longitude = Double.parseDouble(args[1]);
					token = args[2];
					TimelineItemType.fromInteger(Integer.parseInt(args[3]));
					index = Integer.parseInt(args[4]);
				}
			}
		} catch (Exception ex) {
		}

		// load timeline for marker
		LoadTimelineCommand loadItemCommand = new LoadTimelineCommand(0, null, -1);
		loadItemCommand.setTag(0);
		// The timeline load and the map request both start here and finish asynchronously; nothing
		// in this class orders their callbacks, so onCommandCompleted may run before or after
		// onMapReady.
		loadItemCommand.setOnCommandResult(this);
		loadItemCommand.execute();

		// Obtain the SupportMapFragment and get notified when the map is ready
		// to be used.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(ViewIds.map);
		mapFragment.getMapAsync(this);

		findViewById(ViewIds.googlemapmenu_nearby).setOnClickListener(
				new OpenInMapsClickListener(this));
		findViewById(ViewIds.googlemapmenu_info).setOnClickListener(
				new NaverAroundClickListener(this));
		findViewById(ViewIds.googlemapmenu_streetview).setOnClickListener(
				new StreetViewClickListener(this));
		findViewById(ViewIds.googlemapmenu_share).setOnClickListener(
				new SharePlaceClickListener(this));
	}

	/**
	 * Writes the midpoint of the visible region's north-east and south-west corners into center,
	 * latitude at index 0 and longitude at index 1. It needs googleMap set by onMapReady and an
	 * array of at least two slots. For corners (38.0, 127.2) and (37.0, 126.8) it writes 37.5 and
	 * 127.0.
	 */
	public final void computeCenter(double[] center) {
		VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
		LatLngBounds bounds = vr.latLngBounds;
		double cx = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
		double cy = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;
		center[0] = cx;
		center[1] = cy;
	}

	/**
	 * Turns decimal degrees into degrees, minutes and seconds by truncating and multiplying the
	 * remaining fraction by 60 twice. For example, 37.5665 gives 37 degrees, then 33.99 minutes
	 * truncated to 33, then 0.99 × 60 = 59.4 seconds, so the result is 37°33'59.4.
	 */
	public final String formatCoordinate(double value) {
		int ivalue = (int) value;
		double f = (value - ivalue) * 60.0;
		int iminute = (int) f;
		f = (f - iminute) * 60.0;
		return String.format("%d\u00b0%02d'%02.1f", ivalue, iminute, f);
	}

	@Override
	public void onCommandCompleted(Command command) {
		// The cast assumes every command reporting here is a LoadTimelineCommand. Marker creation
		// is not run inside this callback: TimelineMarkerLoader is the completion listener of a
		// DelayedCommand with zero delay.
		items = ((LoadTimelineCommand) command).getResult();
		DateTimeComparator comparator = new DateTimeComparator();
		Collections.sort(items, comparator);
		DelayedCommand gcommand = new DelayedCommand(0L);
		gcommand.setOnCommandResult(new TimelineMarkerLoader(this));
		gcommand.execute();
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled. An exception from
	 * either check is logged and counted as disabled, so false comes only when both are off or
	 * both fail.
	 */
	static public boolean locationServicesEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		try {
			gps_enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			Log.e("GPS", "Exception gps_enabled");
		}
		try {
			network_enabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			Log.e("GPS", "Exception network_enabled");
		}

		return (gps_enabled || network_enabled);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;

		Context context = AppBase.getInstance().getContext();

		// When no provider is on, a Play services client is connected and a high-accuracy settings
		// check (30 s interval, 5 s fastest) is issued. The outcome goes to
		// LocationSettingsResultCallback.
		if (!locationServicesEnabled(context)) {
			GoogleApiClient googleApiClient;
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
			builder.addApi(LocationServices.API);
			builder.addConnectionCallbacks(this);
			builder.addOnConnectionFailedListener(this);
			googleApiClient = builder.build();
			googleApiClient.connect();
			
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder locationSettingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
			locationSettingsBuilder.setAlwaysShow(true);
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsBuilder.build());
			result.setResultCallback(new LocationSettingsResultCallback(this));
		}
		// Turns on the my-location layer only when permissions are already granted; it never
		// requests them.
		setMyLocation(true);

		// get last location only
		if (latitude == 0f) {
			latitude = LocationTracker.getLatitude();
			longitude = LocationTracker.getLongitude();
			token = null;
			if (latitude == 0.0 && longitude == 0.0) {
				String lat = SharedPrefs.getConfigString(AppBase.getInstance()
						.getContext(), "prev_location_lat", "0.0");
				String lng = SharedPrefs.getConfigString(AppBase.getInstance()
						.getContext(), "prev_location_lng", "0.0");
				latitude = Double.valueOf(lat);
				longitude = Double.valueOf(lng);
			}
		}
		if (!TextHelper.isKoreanLocale())
			((TextView) findViewById(ViewIds.googlemapmenu_info))
					.setVisibility(View.GONE);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.getUiSettings().setAllGesturesEnabled(true);
		googleMap.getUiSettings().setMapToolbarEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
		// The camera starts at zoom 15 on the chosen centre, before any markers exist.
		LatLng latlng = new LatLng(latitude, longitude);
		googleMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(latlng, 15));
		googleMap.setOnCameraIdleListener(new CameraIdleListener(this));

		googleMap.setOnMapClickListener(new MapClickListener(this));
		googleMap.setOnInfoWindowClickListener(new InfoWindowClickListener());
		// If ClusterManager construction throws, the error is dropped and clusterManager keeps its
		// earlier value, null unless it was set before. In that case the marker click listener is
		// set to null and no renderer or cluster listener is attached.
		try {
			clusterManager = new ClusterManager<MyMapItem>(this, googleMap);
		} catch (Throwable e) {
		}
		googleMap.setOnMarkerClickListener(clusterManager);
		if (clusterManager != null) {
			clusterManager.setRenderer(new MarkerClusterRenderer(this,
					googleMap, clusterManager));
			clusterManager
					.setOnClusterClickListener(new ClusterClickListener(this));
		}
	}

	/**
	 * Needs both fine and coarse location permission; if either is missing nothing happens.
	 * googleMap must already be set.
	 */
	public void setMyLocation(boolean val) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			googleMap.setMyLocationEnabled(val);
	}

	/**
	 * The settings-check client's connection callbacks do nothing; the settings result arrives
	 * only through LocationSettingsResultCallback.
	 */
	@Override
	public void onConnected(Bundle bundle) {
	}

	@Override
	public void onConnectionSuspended(int position) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
}
