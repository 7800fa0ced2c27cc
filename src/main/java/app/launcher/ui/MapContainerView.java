/*
 * Hosts a map that exists only while the view is visible and location permission is granted.
 * Otherwise it shows a static placeholder image under a clickable permission message. initViews
 * stacks three layers: a content layer holding either the MapView or the placeholder, a faint dark
 * film, and the message on top. refreshMap creates the MapView and drives it to Resumed,
 * requestMapAsync asks for the map, and onMapReady configures it. destroyMap undoes this when the
 * view is hidden or detached. setMapViewState is the one place that forwards lifecycle calls to
 * the MapView, and it records the current stage in mapViewState.
 */
package app.launcher.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualavik.appframework.base.AppBaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.LauncherModel;
import app.ui.AppLogger;

/**
 * 지도와 위치 권한 안내 메시지를 표시하는 뷰
 */
@SuppressWarnings("FieldCanBeLocal")
public class MapContainerView extends FrameLayout implements OnMapReadyCallback {
    /**
     * Last fix stored by MapLocationListener. It survives destroyMap, so a newly created map can
     * be centered without waiting for a new fix.
     */
    public Location lastLocation;
    public MapView mapView;
    public ImageView miniMapView;
    public GoogleMap googleMap;
    /**
     * Holds at most one pending location request. moveToCurrentLocation replaces it, and it is
     * cleared after the first fix or by destroyMap.
     */
    public GpsLocationSource locationProvider;
    public MapPermissionHandler activityEventHandler;
    public TextView messageView;
    public FrameLayout contentLayer;

    /**
     * Checked by updatePermissionMessage to decide whether the message layer is shown.
     */
    public final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public final String[] mediaLocationPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,

            Manifest.permission.ACCESS_MEDIA_LOCATION,
    };

    /**
     * Starts at Destroyed, from which setMapViewState accepts only Created.
     */
    public MapViewState mapViewState = MapViewState.Destroyed;

    public MapEventListener listener;

    public MapContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public MapContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        // Registered at most once while attached. If the activity is not available yet, nothing is
        // registered and a later attach tries again.
        if (this.activityEventHandler == null) {
            this.activityEventHandler = new MapPermissionHandler(this);
            mainActivity.registerActivityEventHandler(this.activityEventHandler);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.activityEventHandler != null) {
            AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
            if (mainActivity != null) {
                mainActivity.unregisterActivityEventHandler(this.activityEventHandler);
                activityEventHandler = null;
            }
        }

        // Detaching always releases the map, whether or not the handler could be unregistered.
        this.destroyMap();
    }

    // --------------------------------------------------------------------------------------------------
    // View 변경 처리
    // View 또는 View 의 parent 가 hidden 상태로 변경되면 지도를 표시/동작시키지 않음. 소비되는 자원부터 해제
    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            this.refreshMap();
        } else {
            this.destroyMap();
        }
    }

    // --------------------------------------------------------------------------------------------------
    // UI 표시
    public final void initViews(Context context) {
        FrameLayout rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayer = new FrameLayout(context);
        // Children added later draw above earlier ones, so the film and then the message cover the
        // map layer.
        rootLayout.addView(contentLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View filmView = new View(context);
        rootLayout.addView(filmView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        filmView.setBackgroundColor(0xff000000);
        filmView.setAlpha(0.05f);
        // The film covers the map, so taps reach this handler with action 0 instead of the map.
        filmView.setOnClickListener(new MapClickHandler(this, 0));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(context.getColor(ColorResIds.colorText));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        messageView.setBackgroundColor(0x80ffffff);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setText(Html.fromHtml(context.getString(StringResourceIds.map_need_permission)));
        messageView.setOnClickListener(new MapClickHandler(this, 1));
        rootLayout.addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(rootLayout);

        // Order matters: refreshMap reads the message's visibility to choose between the
        // placeholder and a real map.
        this.updatePermissionMessage();
        this.refreshMap();
    }

    public final void updatePermissionMessage() {
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        // With no activity, the message keeps its initial VISIBLE state, so refreshMap falls back
        // to the placeholder.
        if (activity == null) {
            return;
        }

        boolean needRefresh = activity.needRequestPermissions(locationPermissions);
        messageView.setVisibility(needRefresh ? View.VISIBLE : View.GONE);
    }

    // --------------------------------------------------------------------------------------------------
    // 지도 표시 / 이벤트 처리
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public MapEventListener getListener() {
        return listener;
    }

    public void setListener(MapEventListener listener) {
        this.listener = listener;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void moveToCurrentLocation(boolean animate) {
        // Needs a ready map; before onMapReady this call does nothing.
        if (this.googleMap == null) {
            return;
        }

        // Any earlier request is shut down first, so only one provider is active at a time.
        if (this.locationProvider != null) {
            this.locationProvider.deactivate();
            this.locationProvider = null;
        }

        this.locationProvider = new GpsLocationSource();
        this.locationProvider.activate(new MapLocationListener(this, animate));
    }

    public final void refreshMap() {
        // A map is already shown, so repeated calls do nothing.
        if (this.mapView != null) {
            return;
        }

        if (messageView.getVisibility() == View.VISIBLE) {
            // 권한 요청 메시지 표시 중
            setMiniMapVisible(true);
            return;
        }

        final Context context = getContext();
        if (mapView == null) {
            mapView = new MapView(context);
            contentLayer.addView(mapView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Going from Destroyed to Created to Resumed gives the MapView onCreate, onStart and
            // onResume, in that order, before the map is requested.
            this.setMapViewState(MapViewState.Created);
            this.setMapViewState(MapViewState.Resumed);

            this.requestMapAsync();
        }

        // The placeholder is removed only once a real MapView is in place.
        setMiniMapVisible(false);
    }

    public final void requestMapAsync() {
        // Requests at most one map per MapView. destroyMap clears googleMap, so the next MapView
        // asks again.
        if (mapView == null || this.googleMap != null) {
            return;
        }

        // Without permission the MapView stays in place but no map is requested, so googleMap
        // stays null until this runs again with permission.
        if (!GpsLocationSource.isPermisssionEnabled()) {
            return;
        }

        if (LauncherModel.getInstance().getMainActivity() == null) {
            return;
        }

        mapView.getMapAsync(this);
    }

    public void setMapViewState(MapViewState newState) {
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_SENSOR, "setMapViewState : old - " + this.mapViewState + ", new - " + newState);
        }
        // Guards, in order: a repeated stage is ignored, nothing is recorded without a MapView,
        // and from Destroyed only Created is accepted. Example: destroyMap moves Resumed to Paused
        // to Destroyed, which gives onPause, onStop and onDestroy.
        if (this.mapViewState == newState) {
            return;
        }
        if (this.mapView == null) {
            return;
        }
        if (this.mapViewState == MapViewState.Destroyed && newState != MapViewState.Created) {
            // Destroyed 상태에서는 Created 로만 전환
            return;
        }

        // The new stage is recorded before the matching MapView calls run.
        this.mapViewState = newState;

        switch (newState) {
            case Created:
                this.mapView.onCreate(null);
                this.mapView.onStart();
                break;
            case Resumed:
                this.mapView.onResume();
                break;
            case Paused:
                this.mapView.onPause();
                break;
            case Destroyed:
                this.mapView.onStop();
                this.mapView.onDestroy();
                break;
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // Gestures and controls are off, leaving a display-only map with zoom capped at 16.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setMaxZoomPreference(16.f);

        // 마지막으로 얻은 GPS 위치로 표시. 새로 얻을 필요없이 카메라 위치만 변경하면 됨
        boolean success = false;
        if (GpsLocationSource.isPermisssionEnabled() && lastLocation != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15.f));
            success = true;
        }
        // success tells the listener whether the camera was already placed on a known location.
        if (listener != null) {
            listener.onGoogleMapReady(success);
        }
        googleMap.setOnCameraIdleListener(new MapCameraIdleListener(this));
    }

    public final void destroyMap() {
        if (mapView == null) {
            return;
        }

        this.setMapViewState(MapViewState.Paused);
        this.setMapViewState(MapViewState.Destroyed);

        contentLayer.removeView(mapView);
        // Dropping both references lets refreshMap and requestMapAsync build and request a new map
        // later.
        mapView = null;
        googleMap = null;

        // Stops any pending location request for the removed map.
        if (locationProvider != null) {
            locationProvider.deactivate();
            locationProvider = null;
        }
    }

    public final void setMiniMapVisible(boolean visible) {
        if (visible) {
            // The ImageView is created lazily and dropped when hidden, so each show builds a new
            // one. Repeated calls in either direction change nothing further.
            if (miniMapView == null) {
                miniMapView = new ImageView(getContext());
                miniMapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                miniMapView.setImageResource(DrawableIds.bg_mini_map);
                miniMapView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                contentLayer.addView(miniMapView);
            }
        } else {
            if (miniMapView != null) {
                contentLayer.removeView(miniMapView);
                miniMapView = null;
            }
        }
    }
}
