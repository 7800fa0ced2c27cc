/*
 * Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (play-services-ads-identifier): the
 * advertising id that the Google Play services app keeps for the device, which this machine lacks.
 * The stand-in makes a random id once and keeps it in the app's
 * preferences file "gms.ads.identifier", as the device would keep it; ad tracking is not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/** Reads the device's advertising id. */
public class AdvertisingIdClient {
	/** The advertising id and whether the user limited ad tracking. */
	public static final class Info {
		private final String advertisingId;
		private final boolean limitAdTrackingEnabled;

		public Info(String advertisingId, boolean limitAdTrackingEnabled) {
			this.advertisingId = advertisingId;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return advertisingId;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}

	private AdvertisingIdClient() {
	}

	/** The device's id, made on the first call. */
	@NonNull
	public static Info getAdvertisingIdInfo(@NonNull Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		// Runs on any thread and never throws the declared exceptions; the library throws
		// IllegalStateException when called on the main thread.
		SharedPreferences prefs = context.getSharedPreferences("gms.ads.identifier", Context.MODE_PRIVATE);
		synchronized (AdvertisingIdClient.class) {
			String id = prefs.getString("adid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("adid", id).commit();
			}
			return new Info(id, false);
		}
	}
}
