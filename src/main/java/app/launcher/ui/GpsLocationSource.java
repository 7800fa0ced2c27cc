package app.launcher.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.google.android.gms.maps.LocationSource;

import app.ui.AppLogger;

public class GpsLocationSource implements LocationSource {
	public OnLocationChangedListener listener;
	public Location lastLocation;
	public GpsLocationListener updateListener;

	// 마지막 위치를 지연 전달하기 위한 일회성 command
	public DelayedCommand pendingTask;

	/**
	 * Both fine and coarse location must be granted; either one missing returns false.
	 */
	public static boolean isPermisssionEnabled() {
		Context ctx = AppBase.getInstance().getContext();

		if (ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return false;

		if (ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return false;

		return true;
	}

	/**
	 * Activate (or rather reactivate) the location updates. Called by the Google Maps v2 API at appropriate times to notify your application whenever it
	 * should start to receive location updates.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;

		// Updates are registered once until deactivate clears updateListener; a repeated activate
		// only swaps the listener.
		if (updateListener == null) {
			LocationManager lm = (LocationManager) AppBase.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean isNWEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (isGPSEnabled || isNWEnabled) {
					if (isPermisssionEnabled()) {
						if (AppLogger.canLog)
							AppLogger.writeLog(AppLogger.TAG_SENSOR, "GPS Activated");

						// Network is preferred when both providers are enabled.
						String provider = isNWEnabled ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
						updateListener = new GpsLocationListener(this);
						// Minimum update interval is 1200000 ms, which is 20 minutes, with no
						// minimum distance.
						lm.requestLocationUpdates(provider, 1200000L, 0.0f, updateListener);
						if (lastLocation == null) {
							lastLocation = lm.getLastKnownLocation(provider);
							// 마지막 위치로 설정할 최근 시간 정보가 30시간 이상 지난경우 사용하지 않음
							if (lastLocation != null) {
								long delta = System.currentTimeMillis() - lastLocation.getTime();
								// 108000000 ms is 30 hours; an older cached fix is dropped rather
								// than shown.
								if (delta > 108000000L) // 30시간
									lastLocation = null;
							}
						}

						if (lastLocation != null) {
							// 이미 일회성 callback이 예정되어 있다면 지워버림
							if (pendingTask != null) {
								pendingTask.cancel();
								pendingTask = null;
							}

							// The cached fix is handed over from the command callback, not inline.
							// An earlier pending command is cancelled first so only one delivery
							// stays scheduled.
							pendingTask = new DelayedCommand(1);
							pendingTask.setOnCommandResult(new LocationCommandCallback(this));
							pendingTask.execute();
						}
					}
				}
			}
		}
	}

	/**
	 * Deactivate the location updates. Called by the Google Maps V2 API at appropriate times to notify your application whenever it should stop receiving
	 * location updates.
	 */
	@Override
	public void deactivate() {
		// This does nothing unless activate registered updates. removeUpdates failures are
		// ignored, and the listener is cleared so no delivery reaches it afterwards.
		if (updateListener != null) {
			// 지연 호출 예약된게 있다면 취소
			if (pendingTask != null) {
				pendingTask.cancel();
				pendingTask = null;
			}

			LocationManager lm = (LocationManager) AppBase.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
			try {
				lm.removeUpdates(updateListener);
			} catch (Throwable t) {
			}
			updateListener = null;
			listener = null;

			if (AppLogger.canLog)
				AppLogger.writeLog(AppLogger.TAG_SENSOR, "GPS Deactivated");
		}
	}

	public Location getLastLocation() {
		return this.lastLocation;
	}
}
