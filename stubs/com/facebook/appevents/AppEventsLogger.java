/*
 * Stand-in for com.facebook.appevents.AppEventsLogger (facebook-core). The registry serves the SDK, but it runs
 * only once initialised with the maker's app id and client token, which the project can't have, and it reports to
 * the ad network's servers (ad services get a plain stand-in). There is no app-events server: the
 * events are kept in the order they were logged, and getLoggedEvents (the stand-in's own, for tests) reads them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the app's app events. */
public final class AppEventsLogger {
	private static final List<Pair<String, Bundle>> events = new ArrayList<>();

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	/** Keeps the event with a copy of its parameters. */
	public void logEvent(String eventName, Bundle parameters) {
		synchronized (events) {
			events.add(Pair.create(eventName, parameters != null ? new Bundle(parameters) : null));
		}
	}

	/** The stand-in's own: the events logged so far, oldest first. */
	public static List<Pair<String, Bundle>> getLoggedEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<>(events));
		}
	}
}
