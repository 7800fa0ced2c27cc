/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which no registry here serves.
 * There is no analytics server: the events are kept in the order they
 * were logged, and getLoggedEvents (the stand-in's own, for tests) reads them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the app's analytics events. */
public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	private final List<Pair<String, Bundle>> events = new ArrayList<>();

	private FirebaseAnalytics() {
	}

	@NonNull
	public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/** Keeps the event with a copy of its parameters. */
	public void logEvent(@NonNull String name, @Nullable Bundle params) {
		synchronized (events) {
			// Events only pile up in this list and never leave the device, unlike Firebase
			// Analytics, which batches them for upload to its servers.
			events.add(Pair.create(name, params != null ? new Bundle(params) : null));
		}
	}

	/** The stand-in's own: the events logged so far, oldest first. */
	@NonNull
	public List<Pair<String, Bundle>> getLoggedEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<>(events));
		}
	}
}
