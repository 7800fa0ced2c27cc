/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging), which no registry here serves: a
 * push message, read from the extras of the intent that delivers it (see FirebaseMessagingService). Extras named
 * gcm.notification.title and gcm.notification.body (or gcm.n.title, gcm.n.body) make its notification part; every
 * other string extra, but for the from, collapse_key, message_type and google.* and gcm.* keys, is a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** A push message: its data entries and its notification part. */
public final class RemoteMessage {
	private final Map<String, String> data = new HashMap<>();
	private final Notification notification;

	public RemoteMessage(@NonNull Bundle bundle) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
					&& !key.equals("collapse_key") && !key.equals("message_type")) {
				data.put(key, (String) value);
			}
		}
		String title = text(bundle, "title");
		String body = text(bundle, "body");
		notification = title != null || body != null ? new Notification(title, body) : null;
	}

	private static String text(Bundle bundle, String name) {
		String value = bundle.getString("gcm.n." + name);
		return value != null ? value : bundle.getString("gcm.notification." + name);
	}

	/** The data entries; the map may be changed. */
	@NonNull
	public Map<String, String> getData() {
		return data;
	}

	/** The notification part, or null when the message has none. */
	@Nullable
	public Notification getNotification() {
		return notification;
	}

	/** The title and body of a message's notification part. */
	public static class Notification {
		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		@Nullable
		public String getTitle() {
			return title;
		}

		@Nullable
		public String getBody() {
			return body;
		}
	}
}
