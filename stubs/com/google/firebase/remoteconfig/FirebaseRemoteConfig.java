/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), which no registry here
 * serves. There is no config server: a fetch succeeds with no values, so
 * a key reads the default it was given with setDefaultsAsync, or "" when it has none.
 */
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Config values: the defaults the app gave, as no server sends others. */
public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance;

	private final Map<String, String> defaults = new HashMap<>();

	private FirebaseRemoteConfig() {
	}

	@NonNull
	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	/** Keeps the defaults, each value as its text. */
	@NonNull
	public Task<Void> setDefaultsAsync(@NonNull Map<String, Object> defaultsMap) {
		synchronized (defaults) {
			for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
				defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return Tasks.forResult(null);
	}

	/** Succeeds: the server that is not there has no values. */
	@NonNull
	public Task<Void> fetch() {
		// No request is made, unlike Remote Config, which fetches from its servers and may fail;
		// fetchAndActivate likewise always reports false here.
		return Tasks.forResult(null);
	}

	/** Succeeds with false: no fetched values were activated. */
	@NonNull
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	@NonNull
	public String getString(@NonNull String key) {
		synchronized (defaults) {
			String value = defaults.get(key);
			return value != null ? value : "";
		}
	}
}
